/*
 * Builds a JGoodies form with one row entry per QueryParameterElement (a label, an input component
 * from a ComponentProvider, and a unit/optional suffix), fills those inputs from a QueryParameter,
 * and reads them back either raw or validated. getTitlePanel must run before any other method
 * here, because it creates the ComponentProvider and the three collections that loading, reading
 * and lookup depend on. Loading and reading are index based: position i in _parameterValues is
 * paired with position i in the data provider's list, so the order in which parameters are
 * appended is the order in which values are matched.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

abstract public class AbstractProtocolParametersDialog extends OperationDialog
{
    /**
     * ComponentElement for each appended parameter, in build order; initParameterData and
     * getInputParametersValues walk it by index.
     */
    private List _parameterValues;
    /**
     * Raw element names in the same order as _parameterValues.
     */
    private List _parameterNames;
    /**
     * Raw element name to ComponentElement, used by getComponent; a repeated name keeps only the
     * last element here, while both lists keep both entries.
     */
    private Map _parameterNamesToValues;
    private ComponentProvider _componentProvider;

    public AbstractProtocolParametersDialog()
    {
        super();
    }

    public AbstractProtocolParametersDialog(JDialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
    }

    protected JComponent getTitlePanel(List parameters)
    {
        return getTitlePanel(parameters, false);
    }

    /**
     * The single layout holds one parameter per row, and the double layout has room for two side
     * by side, each with label, component and suffix columns.
     */
    protected JComponent getTitlePanel(List parameters, final boolean isDouble)
    {
        JComponent result = null;

        _componentProvider = new ComponentProvider();

        FormLayout layout = null;

        if (!isDouble)
        {
            layout = new FormLayout("p,5dlu,p:g,5dlu,p,3dlu,p", "");
        }
        else
        {
            layout = new FormLayout("p,3dlu,p:g,3dlu,p,7dlu,p,3dlu,p:g,3dlu,p", "");
        }

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        // The collections are recreated on every call, so building the panel again drops
        // everything registered by an earlier build.
        int listSize = parameters.size();
        _parameterValues = new ArrayList(listSize);
        _parameterNames = new ArrayList(listSize);
        _parameterNamesToValues = new HashMap(listSize);

        int index = 0;

        // The base appendParameterCompenent returns the index it was given, so index tracks i; a
        // subclass can return a different index to shift where row breaks fall.
        for (int i = 0, total = listSize; i < total; i++, index++)
        {
            index = appendParameterCompenent(builder, cc, (QueryParameterElement) parameters.get(i), index);

            if (!isDouble)
            {
                builder.nextLine();
            }
            else
            {
                // In double mode a row break follows every odd index: parameters 0 and 1 share the
                // first row, 2 and 3 the second, and a fifth parameter sits alone on the third.
                if (index % 2 == 1)
                {
                	builder.nextLine();
                }
            }
        }

        result = builder.getPanel();

        return result;
    }

    /**
     * For a unit and an optional element this yields the bundled unit, a space, then the optional
     * label; with neither it yields an empty string.
     */
    protected String getLineEnd(QueryParameterElement element)
    {
        StringBuffer lineEnd = new StringBuffer();

        String unit = element.getUnit();

        if (unit != null)
        {
            lineEnd.append(Snippet.getBundledString(unit)).append(" ");
        }

        if (element.isOptional())
        {
            lineEnd.append(DialogConstants.LABEL_ISOPTIONAL);
        }

        return lineEnd.toString();
    }

    protected int appendParameterCompenent(DefaultFormBuilder builder, CellConstraints cc, QueryParameterElement element,
            int index)
    {
        int result = 0;

        String parameter = Snippet.getBundledString(element.getName());

        JLabel label = new JLabel(parameter);
        builder.append(label);

        // Hiding the label here and the component in getParameterComponent keeps an invisible
        // parameter from leaving half a row behind.
        label.setVisible(element.isVisible());

        JComponent component = getParameterComponent(element, parameter);
        builder.append(component);

        builder.append(getLineEnd(element));

        result = index;

        return result;
    }

    protected JComponent getParameterComponent(QueryParameterElement element, String parameter)
    {
        JComponent component = _componentProvider.getComponent(element);
        // Only the height is forced, to 23 pixels; the width stays the component's own preferred
        // width.
        component.setPreferredSize(new Dimension((int) component.getPreferredSize().getWidth(), 23));
        component.setEnabled(element.isEnabled());
        component.setVisible(element.isVisible());

        String tooltip = null;
        String temp = element.getTooltip();

        if (temp != null)
        {
            tooltip = Snippet.getBundledString(temp);
        }

        component.setToolTipText(tooltip);

        String validation = element.getValidation();
        // A parameter counts as a server parameter exactly when its element has an id postfix.
        boolean isServer = (element.getIdPostfix() != null);
        ComponentElement componentElement = new ComponentElement(component, element.getName(), parameter, isServer,
                validation);

        // All three registrations happen in append order, which is what lets later index-based
        // loading and reading match values to components.
        _parameterValues.add(componentElement);

        _parameterNames.add(element.getName());

        _parameterNamesToValues.put(element.getName(), componentElement);

        return component;
    }

    protected void initParameterData(QueryParameter dataProvider)
    {
        initParameterData(dataProvider, 0, dataProvider.size());
    }

    /**
     * start is raised to 0 if negative, and end is capped at the smaller of the component count
     * and the data size; with 5 components, 3 data values and end 10 the loop runs i = 0 to 2, and
     * a start at or past end loads nothing.
     */
    protected final void initParameterData(QueryParameter dataProvider, int start, int end)
    {
        final List values = dataProvider.getList();
        final Object[] params = _parameterValues.toArray();
        int parameterCount = params.length;
        final int parameterValues = dataProvider.size();

        start = ((start >= 0) ? start : 0);
        parameterCount = ((parameterCount <= parameterValues) ? parameterCount : parameterValues);
        end = ((end <= parameterCount) ? end : parameterCount);

        for (int i = start, total = end; i < total; i++)
        {
            ComponentElement componentElement = (ComponentElement) params[i];

            JComponent component = componentElement.getComponent();
            String value = values.get(i).toString();

            _componentProvider.setInput(component, componentElement.getName(), value);
        }
    }

    protected List getValidatedParametersValues()
    {
        return getValidatedParametersValues(0);
    }

    protected List getValidatedParametersValues(int start)
    {
        return getValidatedParametersValues(start, _parameterValues.size());
    }

    protected final List getUnValidatedParametersValues(int start, int end)
    {
        return getInputParametersValues(start, end, false);
    }

    protected final List getValidatedParametersValues(int start, int end)
    {
        return getInputParametersValues(start, end, true);
    }

    /**
     * Values are collected as text from each component through the ComponentProvider; with
     * isCheck, the first value SingletonValidator rejects (returns null) makes the whole method
     * return null instead of a partial list, so callers must treat null as a failed validation.
     * The result can be shorter than the range when an Instances entry is skipped, so its indexes
     * need not match component indexes.
     */
    private List getInputParametersValues(int start, int end, boolean isCheck)
    {
        final int parameterCount = _parameterValues.size();
        final Object[] params = _parameterValues.toArray();

        List result = new ArrayList();

        start = ((start >= 0) ? start : 0);
        end = ((end <= parameterCount) ? end : parameterCount);

        for (int i = start, total = end; i < total; i++)
        {
            ComponentElement componentElement = (ComponentElement) params[i];

            JComponent component = componentElement.getComponent();
            String value = _componentProvider.getInput(componentElement.getName(), component);

            String validation = componentElement.getValidation();

            // The skip test uses the bundled (locale) name, not the raw element name.
            final String name = componentElement.getLocaleName();
            
            // "Instances" parameters are left out of the collected values
            if (!name.equals("Instances"))
            {

	            if (isCheck)
	            {
	                Object validatedValue = SingletonValidator.checkAllDialog(this, name, value, validation);
	
	                if (validatedValue == null)
	                {
	                    return null;
	                }
	
	                result.add(validatedValue);
	            }
	            else
	            {
	                result.add(value);
	            }
            }
        }

        return result;
    }

    /**
     * parameter must be a raw element name registered by getTitlePanel; an unknown name gives null
     * from the map and this call then throws NullPointerException.
     */
    protected JComponent getComponent(String parameter)
    {
        return ((ComponentElement) _parameterNamesToValues.get(parameter)).getComponent();
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter what loading and reading
     * see.
     */
    protected List getParameterValue()
    {
        return _parameterValues;
    }

    protected List getParameterName()
    {
        return _parameterNames;
    }

    protected ComponentProvider getComponentProvider()
    {
        return _componentProvider;
    }
}
