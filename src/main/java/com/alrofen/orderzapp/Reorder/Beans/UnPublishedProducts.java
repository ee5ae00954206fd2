/*
 * Declares UnPublishedProducts as an empty class with no fields and no methods.
 */
package com.alrofen.orderzapp.Reorder.Beans;

public class UnPublishedProducts {
}
