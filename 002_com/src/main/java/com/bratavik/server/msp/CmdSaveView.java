/*
 * Saves a view described by the options, which here are a single SaveViewOption rather than an
 * array, and returns the view name from WebImpl as data.
 */
package com.bratavik.server.msp;

import com.bratavik.server.web.SaveViewOption;
import com.bratavik.server.web.WebImpl;

public class CmdSaveView extends RealTimeCommand {

    public CmdSaveView(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        SaveViewOption so = (SaveViewOption) getOptions();
        String viewName = WebImpl.INSTANCE.saveView(so);

        Result r = new Result(this.getId(), this.getProbeID());
        r.setData(viewName);
        return r;
    }
}
