/*
 * Drives an animated status-bar message while devices are compared. Each timer event advances a
 * tick counter, and every fifth event bumps a counter shown next to the operation text, followed
 * by a pattern of dots.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComparisonProgressListener implements ActionListener {
    private String _operation;
    private int tick = 0;
    private int second = 0;

    public ComparisonProgressListener(String operation) {
        _operation = operation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean suppressed = Features.isSuppressed();
        String str;
        // Ticks run 1, 2, 3, 4, 0: on the fifth event tick goes back to 0 and second rises by one.
        tick++;
        if (tick == 5) {
            tick = 0;
            second = second + 1;
        }

        // Unsuppressed, the dots grow and shrink (tick 0 gives ".", 1 "...", 2 "......", 3 "...",
        // 4 "."). Suppressed, no break is taken and every case ends in a single dot.
        dots: {
            if (tick == 0) {
                str = ".     ";
                if (!suppressed)
                    break dots;
            }
            if (tick == 1) {
                str = "...   ";
                if (!suppressed)
                    break dots;
            }
            if (tick == 2) {
                str = "......";
                if (!suppressed)
                    break dots;
            }

            if (tick == 3) {
                str = "...   ";
                if (suppressed) {
                    str = ".     ";
                }
            } else {
                str = ".     ";
            }
        }

        AppContext.setStatusMessage(MibBrowserUtil.getString("Comparing Devices ( please wait, " + _operation + " " + second + str + " )"));
    }


}
