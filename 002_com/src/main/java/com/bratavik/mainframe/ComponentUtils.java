/*
 * Helpers that find, count, reload and close graph views, reading them either from the NetBeans
 * window registry's opened set or from the main client's tabbed pane. In the tabbed pane, each
 * view tab is expected to be a JSplitPane whose right component is a JPanel holding the
 * ViewComponent. Lookups match on display name, so only unique names make the first match the
 * right one. Every method except the two counters reads Startup's initialization state first, and
 * while startup is not complete most loops stop after the first tab or entry.
 */
package com.bratavik.mainframe;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.openide.windows.WindowManager;

public final class ComponentUtils {

    private ComponentUtils() {
    }

    // 通过displayName判断视图是否被打开，确保displayName是唯一
    public static boolean isOpened(String displayName) {
        // While startup is not complete, the answer is only whether the first entry of the opened
        // set is a ViewComponent, with no name check; an empty set gives false.
        boolean _inited = Startup.isNotInitialized();
        Set opends = WindowManager.getDefault().getRegistry().getOpened();
        for (Object opend : opends) {
            boolean isView = opend instanceof ViewComponent;
            if (_inited)
                return isView;
            if (isView) {
                ViewComponent vC = (ViewComponent) opend;
                // A null displayName throws NullPointerException once a ViewComponent is reached,
                // since equals is called on it.
                if (displayName.equals(vC.getDisplayName()))
                    return true;
            }
        }
        return false;

    }

    // 通过displayName找到打开的视图,确保displayName是唯一
    public static ViewComponent getOpenedViewComponent(String displayName) {
        boolean _inited = Startup.isNotInitialized();
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();

        int count = tabbedPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component view = tabbedPane.getComponentAt(i);
            if (view instanceof JSplitPane) {
                JSplitPane splitedView = (JSplitPane) view;
                // Only JSplitPane tabs are searched; the right component is cast to JPanel, so a
                // split tab holding anything else there throws ClassCastException.
                JPanel defaultView = (JPanel) splitedView.getRightComponent();
                for (int j = 0; j < defaultView.getComponentCount(); j++) {
                    Component item = defaultView.getComponent(j);
                    boolean b = item instanceof ViewComponent;
                    // Before initialization each child is skipped and the outer loop breaks after
                    // the first tab, so the method returns null.
                    if (_inited)
                        continue;
                    if (b) {
                        ViewComponent viewC = (ViewComponent) item;
                        if (displayName.equals(viewC.getDisplayName()))
                            return viewC;
                    }
                    if (_inited)
                        break;
                }
            }
            if (_inited)
                break;
        }
        // Null means no ViewComponent with that name sits in any split tab.
        return null;
    }

    // 得到打开视图的个数
    public static int getOpenedViewCount() {

        // Counts every tab, including ones that are not split views.
        return MainClient.getInstance().getTabbedPane().getTabCount();

    }

    // 得到显示视图的个数
    public static int getShowViewCount() {

        // Same value as getOpenedViewCount; no tab is filtered out.
        return MainClient.getInstance().getTabbedPane().getTabCount();

    }

    // 重新加载所有打开的视图
    public static void refreshOpenedViews() {
        boolean _inited = Startup.isNotInitialized();
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();

        int count = tabbedPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component view = tabbedPane.getComponentAt(i);
            if (view instanceof JSplitPane) {
                JSplitPane splitedView = (JSplitPane) view;
                JPanel defaultView = (JPanel) splitedView.getRightComponent();
                for (int j = 0; j < defaultView.getComponentCount(); j++) {
                    Component item = defaultView.getComponent(j);
                    boolean b = item instanceof ViewComponent;
                    if (_inited)
                        continue;
                    if (b) {
                        ViewComponent viewC = (ViewComponent) item;
                        // Each ViewComponent in every split tab reloads with the flag set to true;
                        // tabs that are not JSplitPane are left alone.
                        viewC.reloadGraph(true);
                    }
                }
            }
            if (_inited)
                break;
        }

    }

    // 判断是否有打开的视图
    public static boolean noOpenedViews() {
        // This method reads isInitialized rather than isNotInitialized: when it is false, the
        // result is whether the first tab is a JSplitPane, and with no tabs the loop never runs
        // and true is returned.
        boolean _inited = Startup.isInitialized();
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();

        int count = tabbedPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component view = tabbedPane.getComponentAt(i);
            boolean isSplit = view instanceof JSplitPane;
            if (!_inited)
                return isSplit;
            if (isSplit) {
                JSplitPane splitedView = (JSplitPane) view;
                JPanel defaultView = (JPanel) splitedView.getRightComponent();
                for (int j = 0; j < defaultView.getComponentCount(); j++) {
                    Component item = defaultView.getComponent(j);
                    boolean b = item instanceof ViewComponent;
                    if (b) {
                        // Any ViewComponent in any split tab means at least one view is open.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // 关闭打开的所有视图
    public static void closeAllViewComponents() {
        boolean _inited = Startup.isNotInitialized();
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();

        int count = tabbedPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component view = tabbedPane.getComponentAt(i);
            if (view instanceof JSplitPane) {
                JSplitPane splitedView = (JSplitPane) view;
                JPanel defaultView = (JPanel) splitedView.getRightComponent();
                for (int j = 0; j < defaultView.getComponentCount(); j++) {
                    Component item = defaultView.getComponent(j);
                    boolean b = item instanceof ViewComponent;
                    if (_inited)
                        continue;
                    if (b) {
                        // The whole tab is removed, not just the view, as soon as its panel holds
                        // a ViewComponent.
                        tabbedPane.remove(view);
                        // 删除后后面的标签页前移一位
                        i--;
                        // Example: with tabs A, B, C and A removed at i = 0, i becomes -1 and then
                        // 0 again, now pointing at B, while count drops from 3 to 2 so the loop
                        // never reads past the end.
                        count--;
                        // The removed tab's panel must not be scanned further, so the inner loop
                        // stops here.
                        if (!_inited)
                            break;
                    }
                    if (_inited)
                        break;
                }
            }
            if (_inited)
                break;
        }

    }

    // 返回打开的视图组件的图形数据的列表
    public static List getOpenedGraphs() {
        // Raw list of whatever getGraph returns, in the registry set's iteration order.
        List list = new ArrayList();
        boolean _inited = Startup.isNotInitialized();
        // 从WindowManger中得到所有打开的窗口，当然包括了视图
        Set opened = WindowManager.getDefault().getRegistry()
                .getOpened();
        for (Object aOpened : opened) {
            if (aOpened instanceof ViewComponent) {
                list.add(((ViewComponent) aOpened).getGraph());
            }
            // Before initialization only the first entry is examined, so the list holds at most
            // one graph.
            if (_inited)
                break;
        }
        return list;
    }

}
