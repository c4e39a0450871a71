/*
 * Creates the monitor panes for each kind of check through one lazily created shared instance.
 * Each method builds a new pane from its arguments and keeps no reference to it. Panes built from
 * AgentProperties declare checked exceptions from their constructors, while the WMI and SSH panes
 * need only the agent name. Callers take the shared instance from getInstance and call the method
 * for the monitor type they need.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;

public class DevicesMonitorPanelFactory {
    private static DevicesMonitorPanelFactory _instance;

    /**
     * The first call creates the instance and later calls return that same object; nothing else
     * assigns _instance.
     */
    public static DevicesMonitorPanelFactory getInstance() {
        if (_instance == null)
            _instance = new DevicesMonitorPanelFactory();
        return _instance;
    }


    /**
     * Of the property-based panes, only the CPU and disk panes also receive the agent name.
     */
    public CPUMonitorPane createCPUMonitorPane(String agentName,
                                               AgentProperties agentProp) throws Exception {
        return new CPUMonitorPane(agentName, agentProp);
    }

    public MemoryMonitorPane createMemoryMonitorPane(AgentProperties agentProp)
            throws Exception {
        return new MemoryMonitorPane(agentProp);
    }

    public DiskMonitorPane createDiskMonitorPane(String agentName,
                                                 AgentProperties agentProp) throws Exception {
        return new DiskMonitorPane(agentName, agentProp);
    }

    public SnmpPortMonitorPane createPortMonitorPane(AgentProperties agentProp)
            throws Exception {
        return new SnmpPortMonitorPane(agentProp);
    }

    public CheckProcessStateMonitorPane createCheckProcessStateMonitorPane(
            AgentProperties agentProp) throws Exception {
        return new CheckProcessStateMonitorPane(agentProp);
    }

    public PagesPrintedPane createPagesPrintedPane(AgentProperties agentProp)
            throws Exception {
        return new PagesPrintedPane(agentProp);
    }

    public StatusOfPrinterPane createStatusOfPrinterPane(AgentProperties agentProp)
            throws Exception {
        return new StatusOfPrinterPane(agentProp);
    }

    public WmiDiskMonitorPane createWmiDiskMonitorPane(String agentName) {
        return new WmiDiskMonitorPane(agentName);
    }

    public WmiCPUMonitorPane createWmiCPUMonitorPane(String agentName) {
        return new WmiCPUMonitorPane(agentName);
    }

    public WmiMemoryMonitorPane createWmiMemoryMonitorPane(String agentName) {
        return new WmiMemoryMonitorPane(agentName);
    }

    public WmiServiceMonitorPane createWmiServiceMonitorPane(String agentName) {
        return new WmiServiceMonitorPane(agentName);
    }

    public WmiProcessMonitorPane createWmiProcessMonitorPane(String agentName) {
        return new WmiProcessMonitorPane(agentName);
    }

    public WmiPortMonitorPane createWmiPortMonitorPane(String agentName) {
        return new WmiPortMonitorPane(agentName);
    }

    public SshCpuOfProcessMonitorPane createSshCpuOfProcessMonitorPane(String agentName) {
        return new SshCpuOfProcessMonitorPane(agentName);
    }

    public SshDiskMonitorPane createSshDiskMonitorPane(String agentName) {
        return new SshDiskMonitorPane(agentName);
    }
}
