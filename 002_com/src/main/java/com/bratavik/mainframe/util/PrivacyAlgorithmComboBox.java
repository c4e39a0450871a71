/*
 * Offers DES and AES as a choice and maps the selection to the int codes 0 and 1; DES, added
 * first, starts selected.
 */
package com.bratavik.mainframe.util;

import javax.swing.JComboBox;

public class PrivacyAlgorithmComboBox extends JComboBox
{
    public final static String PRIV_ALGORITHM_DES = "DES";
    
    public final static String PRIV_ALGORITHM_AES = "AES";
    
    public PrivacyAlgorithmComboBox()
    {
        super();
        addAlgorithms();
    }
    
    private void addAlgorithms()
    {
       addItem(PRIV_ALGORITHM_DES);
       addItem(PRIV_ALGORITHM_AES);
    }
    
    public int getSelectedAlgorithm()
    {
        if (PRIV_ALGORITHM_DES.equals(getSelectedItem()))
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Code 0 keeps DES only while SwingUtil.getAppKey() is non-null; with no key, or for any other
     * code, AES ends up selected.
     */
    public void setValue(int algorithm)
    {
        String appKey = SwingUtil.getAppKey();
        if (0 == algorithm)
        {
            setSelectedItem(PRIV_ALGORITHM_DES);
            if (appKey != null)
            {
                return;
            }
        }
        setSelectedItem(PRIV_ALGORITHM_AES);
    }
}
