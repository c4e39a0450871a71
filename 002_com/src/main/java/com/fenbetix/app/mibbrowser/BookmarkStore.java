/*
 * Reads, appends and removes bookmark elements stored as children of the root element of the
 * shared configuration document returned by AppContext.getConfig(). getBookmarks turns the name,
 * oid and operation attributes of each bookmark element into a BookmarkEntry, and saveBookmarks
 * writes one entry back as a new element. Both removeBookmarks methods match entries to elements
 * by name alone. The store has no fields of its own, so every call reads or changes the live
 * document directly.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import com.fenbetix.util.XmlUtil;

/**
 * The class packs all the Bookmark data and returns to other classes when they ask.
 *
 */
public class BookmarkStore implements Serializable {
    public BookmarkStore() {
    }

    /**
     * Gets the information from AppContext and returns List.
     */
    public List getBookmarks() {
        boolean isNonAppletSigned = Features.isEnabled();

        List bookmarks = new ArrayList();

        BookmarkEntry bookmarkEntry;

        List list = AppContext.getConfig().getRootElement().elements("bookmark");
        int sz = list.size();

        // When Features.isEnabled() returns false, the loop stops after the first bookmark. The
        // update clause sets the flag to true, so from the second pass on it never breaks.
        for (int i = 0; i < sz; i++, isNonAppletSigned = true) {
            bookmarkEntry = new BookmarkEntry();

            Element ele = (Element) list.get(i);

            String name = XmlUtil.getAttributeValue(ele, "name");
            String oid = XmlUtil.getAttributeValue(ele, "oid");
            String operation = XmlUtil.getAttributeValue(ele, "operation");

            bookmarkEntry.setBookmarkName(name);
            bookmarkEntry.setBookmarkOID(oid);
            bookmarkEntry.setOperation(operation);

            // Only a non-blank operation attribute marks the entry as an operation; a blank one
            // keeps the default of false.
            if (operation.trim().length() > 0)
                bookmarkEntry.setIsOperation(true);

            bookmarks.add(bookmarkEntry);

            if (!isNonAppletSigned)
                break;
        }

        return bookmarks;
    }

    /**
     * Saves the bookmarks details in AppContext.
     */
    public void saveBookmarks(BookmarkEntry bookmarkEntry) {
        // The element is appended at the end of the root, so getBookmarks returns it last. An
        // existing bookmark with the same name is not checked for.
        Element ele = AppContext.getConfig().getRootElement().addElement("bookmark");

        ele.addAttribute("name", bookmarkEntry.getBookmarkName());
        ele.addAttribute("oid", bookmarkEntry.getBookmarkOID());
        ele.addAttribute("operation", bookmarkEntry.getOperation());
    }

    /**
     * Removes some bookmark entries in the list
     *
     * @param bmTobeRemoved List contains the list of BookmarkEntry
     */
    public void removeBookmarks(List bmTobeRemoved) {
        boolean isNonAppletSigned = Features.isEnabled();

        // Each entry is removed by name through the single-entry overload. With the flag false,
        // only the first entry in the list is processed.
        for (int i = 0, sz = bmTobeRemoved.size(); i < sz; i++, isNonAppletSigned = true) {
            removeBookmarks((BookmarkEntry) bmTobeRemoved.get(i));

            if (!isNonAppletSigned)
                break;
        }
    }

    /**
     * Removes the bookmark from the list asked by the user.
     *
     * @param curSelectedBmEntry BookmarkEntry object
     */
    public void removeBookmarks(BookmarkEntry curSelectedBmEntry) {
        boolean isNonAppletSigned = Features.isEnabled();
        String bmName = curSelectedBmEntry.getBookmarkName();

        Element rootEle = AppContext.getConfig().getRootElement();
        List list = rootEle.elements("bookmark");

        for (int i = 0, sz = list.size(); i < sz; i++, isNonAppletSigned = true) {
            Element ele = (Element) list.get(i);

            // At most one element is removed per call, the first whose name matches. The loop
            // breaks right after the removal, so it never reads the list once the document has
            // changed.
            if (bmName.equals(XmlUtil.getAttributeValue(ele, "name"))) {
                rootEle.remove(ele);
                if (isNonAppletSigned)
                    break;
            }

            if (!isNonAppletSigned)
                break;
        }
    }
}
