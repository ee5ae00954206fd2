package com.alrofen.orderzapp.Search;

import com.alrofen.orderzapp.HomeResult.Beans.Provider;

/**
 * A provider found by search: the same entry as the home screen's.
 */
public class SearchProvider extends Provider {
}
