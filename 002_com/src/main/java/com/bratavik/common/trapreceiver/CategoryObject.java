/*
 * Serializable pairing of a numeric category id with its name. Both values are mutable through
 * setters. toString returns only the name, so the object shows as its name wherever it is turned
 * into text, and as null when no name is set.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public class CategoryObject implements Serializable {

    private int _categoryID;
    private String _categoryName;

    public CategoryObject(int categoryID, String categoryName)
    {
        super();
        _categoryID = categoryID;
        _categoryName = categoryName;
    }

    public void setCategoryID( int nCategoryID)
    {
        _categoryID = nCategoryID;
    }

    public int getCategoryID()
    {
        return _categoryID;
    }

    public void setCategoryName( String sCategoryName)
    {
        _categoryName = sCategoryName;
    }

    public String getCategoryName()
    {
        return _categoryName;
    }


    @Override
    public String toString()
    {
        return _categoryName;
    }
}
