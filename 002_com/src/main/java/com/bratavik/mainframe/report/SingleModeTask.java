/*
 * Switches the form between single mode and the other report types by toggling control visibility.
 * In single mode the filter, sort, function, list and table controls are hidden and the browse,
 * content and tree controls are shown; otherwise the reverse is done. The tree's selection mode is
 * set to match, and the frame is repacked.
 */
package com.bratavik.mainframe.report;

/**
 * <p>Title: SingleModeTask</p>
 */
class SingleModeTask implements Runnable {

	final QuickReportFrame frame;

	final boolean single;

	SingleModeTask(QuickReportFrame frame, boolean single) {
		this.frame = frame;
		this.single = single;
	}

	@Override
	public void run() {
		boolean flag = QuickReportFrame.isInteractive();
		label0: {
			if (single) {
				frame._top.setVisible(false);
				if (flag) {
					break label0;
				}
			}

			// Outside single mode the count field reappears only when the "top" filter is
			// selected.
			if (frame._filters[1].isSelected()) {
				frame._top.setVisible(true);
			}
		}
		frame._filterLabel.setVisible(!single);
		frame._filters[0].setVisible(!single);
		frame._filters[1].setVisible(!single);
		frame._sortLabel.setVisible(!single);
		frame._sortResults[0].setVisible(!single);
		frame._sortResults[1].setVisible(!single);
		// Both panes are set, even though only one is in the panel at a time, so a later swap
		// brings in a pane that already has the right visibility.
		frame._listpane.setVisible(!single);
		frame._functions[0].setVisible(!single);
		frame._functions[1].setVisible(!single);
		frame._tablepane.setVisible(!single);
		frame._browseLabel.setVisible(single);
		frame._protocolbrowser.setVisible(single);
		frame._hostbrowser.setVisible(single);
		frame._contentLabel.setVisible(single);
		frame._contents[0].setVisible(single);
		frame._contents[1].setVisible(single);
		frame._contents[2].setVisible(single);
		frame._treepane.setVisible(single);
		frame._objectTree.setSelectionMode(single);
		frame.pack();
	}
}
