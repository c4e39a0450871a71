package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

    final CollapsiblePanel this$0;

    CloseActionListener (final CollapsiblePanel _this) {
        this.this$0 = _this;
    }

    /**
     * The panel is detached before onClose runs, so onClose sees it already without a parent.
     */
    public void actionPerformed (ActionEvent e) {
        this.this$0.removeFromParentPanel ();
        this.this$0.onClose ();
    }

}
