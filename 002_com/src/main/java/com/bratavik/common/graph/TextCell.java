package com.bratavik.common.graph;

import org.jgraph.graph.DefaultGraphCell;

/**
 * A graph cell holding a text, which may be multi-lined.
 */
public class TextCell extends DefaultGraphCell
{
    /**
     * Text is multi-lined by default; only the two-argument constructor can turn this off.
     */
    private boolean multiLined = true;

    /** Construct a cell. */
    public TextCell()
    {
        this(null);
    }

    /** Construct a cell with user's object. */
    public TextCell(Object userObject)
    {
        this(userObject, true);
    }

    /** Construct a cell with user's object and whether the text is multiLined. */
    public TextCell(Object userObject, boolean multiLined)
    {
        super(userObject);

        this.multiLined = multiLined;
    }

    public boolean isMultiLined()
    {
        return multiLined;
    }
}
