/*
 * Wraps a probe as a combo-box entry. The list shows the probe's name, and two entries are equal
 * when their probes are equal, so a dialog can preselect an entry by building a new wrapper.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.msp.Probe;

class MyProbe
{
    private Probe _probe;
    final SelectProbeDialog dialog;

    public MyProbe(SelectProbeDialog selectProbeDialog, Probe probe)
    {
        dialog = selectProbeDialog;
        _probe = probe;
    }

    public Probe getProbe()
    {
        return _probe;
    }

    public String toString()
    {
        return _probe.getName();
    }

    public boolean equals(Object obj)
    {
        return obj instanceof MyProbe && _probe.equals(((MyProbe)obj).getProbe());
    }
}
