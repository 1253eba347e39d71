/*
 * Declares an empty class with no members or behavior.
 */
package com.lorlania.sibalu.adapter;

public class GridViewSpaceTagAdapter {
}
