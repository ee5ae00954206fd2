/*
 * Four shared string constants, each holding the name of one activity screen.
 */
package com.alrofen.orderzapp.Utility;

public class AppEvents
{
    public static final String HOME = "HomeActivity";
    public static final String AREA = "AreaActivity";
    public static final String SEARCH = "SearchActivity";
    public static final String LOGIN = "LoginActivity";
}
