package com.bratavik.mainframe.discovery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.bratavik.common.discovery.DiscoveryFilter;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.Host;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.Router;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Screens;
import com.bratavik.mainframe.performance.OptionPanes;
import com.bratavik.mainframe.graph.customview.BeanListTableNode;
import com.bratavik.mainframe.graph.customview.CustomFilter;
import com.bratavik.mainframe.graph.customview.NodesViewPanel;

/**
 * The rules of the discovery and view screens: which options the discovery options dialog accepts,
 * the device types of a discovery filter, and which devices the custom view's filter lets through.
 * Needs DISPLAY=:99.
 */
class DiscoveryRulesTest
{
	@Test
	void optionsDialogRefusesEachBadFieldWithItsMessage() throws Exception
	{
		String[][] cases = {
			{ "10.1.1", "0", "1", "10", "DiscoveryOptionsDialog_msg_seedInvalid" },
			{ "10.1.1.*", "-1", "1", "10", "DiscoveryOptionsDialog_msg_hopsRange" },
			{ "", "0", "", "10", "DiscoveryOptionsDialog_msg_timeoutRequired" },
			{ "", "0", "0.5", "10", "DiscoveryOptionsDialog_msg_timeoutRange" },
			{ "", "0", "1", "0", "DiscoveryOptionsDialog_msg_threadsRange" },
		};
		for (String[] c : cases) {
			DiscoveryOptionsDialog[] dialog = new DiscoveryOptionsDialog[1];
			List<String> messages = OptionPanes.closing(() -> {
				dialog[0] = new DiscoveryOptionsDialog(options());
				fill(dialog[0], c);
				Screens.button(dialog[0], ICommonBundle.OK).doClick();
			});
			assertFalse(dialog[0].isOK(), Arrays.toString(c));
			assertEquals(List.of(text(c[4])), messages);
		}

		DiscoveryOptionsData[] accepted = new DiscoveryOptionsData[1];
		assertEquals(List.of(), OptionPanes.closing(() -> {
			DiscoveryOptionsDialog d = new DiscoveryOptionsDialog(options());
			fill(d, new String[] { "10.1.1.5-10.1.1.20", "2", "1.5", "4" });
			DiscoveryRulesTest.ok(d);
			accepted[0] = d.getOptions();
		}));
		assertEquals("10.1.1.5-10.1.1.20", accepted[0].getSeed());
		assertEquals(2, accepted[0].getHops());
		assertEquals(1500, accepted[0].getTimeout(), "the seconds typed are kept in milliseconds");
		assertEquals(4, accepted[0].getTheadsNumber());
		assertEquals("lab3", accepted[0].getReadCommunities()[1].getCommunity(), "the communities pass through");
	}

	@Test
	void filterDeviceTypesAreAllOrTheCheckedOnes() throws Exception
	{
		DiscoveryFilter[] filters = new DiscoveryFilter[2];
		SwingUtilities.invokeAndWait(() -> {
			filters[0] = new DiscoveryFilterDialog(null,
					new DiscoveryFilter("10.1.1.*", "", "", new String[] { "Router", "Switch" }, "MUST")).getFilter();
			filters[1] = new DiscoveryFilterDialog(null,
					new DiscoveryFilter("10.1.1.*", "", "", null, "IGNORE")).getFilter();
		});
		assertArrayEquals(new String[] { "Router", "Switch" }, filters[0].getSystemTypes());
		assertNull(filters[1].getSystemTypes(), "all types checked: every type");
		assertEquals("IGNORE", filters[1].getMode());

		DeviceTypeTableModel model = new DeviceTypeTableModel();
		model.setValueAt(Boolean.FALSE, 2, 0);
		assertTrue(model.hasOtherTypes(), "one type unchecked under all types");
		model.clearOtherTypes();
		List<?> types = model.getSelectedTypes();
		assertEquals(7, types.size());
		assertFalse(types.contains(model.getValueAt(2, 1)));
	}

	@Test
	void customViewFilterMatchesTypeNameAndAddressRanges() throws Exception
	{
		List<BeanListTableNode> nodes = new ArrayList<>();
		nodes.add(node(new Router(), "core-router", "10.1.1.1"));
		nodes.add(node(new Host(), "web01", "10.1.2.5"));
		nodes.add(node(new Host(), "db01", "192.168.0.9"));
		NodesViewPanel[] panel = new NodesViewPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new NodesViewPanel());

		assertEquals(nodes, filter(panel[0], nodes, false, "All Type", "", ""), "a filter not applied lets all through");
		assertEquals(List.of("web01", "db01"), names(filter(panel[0], nodes, true, "Host", "", "")));
		assertEquals(List.of("web01"), names(filter(panel[0], nodes, true, "All Type", "w?b*", "")));
		assertEquals(List.of("core-router", "web01"), names(filter(panel[0], nodes, true, "All Type", "", "10.1.*.*")));
		assertEquals(List.of("web01"), names(filter(panel[0], nodes, true, "All Type", "", "10.1.2.0")));
		assertEquals(List.of("core-router", "web01"), names(filter(panel[0], nodes, true, "All Type", "", "10.1.0.0/16")));
		assertEquals(List.of("db01"), names(filter(panel[0], nodes, true, "All Type", "", "192.168.0.9")));
	}

	private static List<?> filter(NodesViewPanel panel, List<BeanListTableNode> nodes, boolean apply, String type,
			String name, String range)
	{
		CustomFilter filter = new CustomFilter();
		filter.setIsApply(apply);
		filter.setTypeName(type);
		filter.setDeviceNames(name.isEmpty() ? new java.util.Vector() : new java.util.Vector(List.of(name)));
		filter.setIpRanges(range.isEmpty() ? new java.util.Vector() : new java.util.Vector(List.of(range)));
		panel.setFilter(filter);
		return panel.doFilter(nodes);
	}

	private static List<String> names(List<?> nodes)
	{
		List<String> names = new ArrayList<>();
		for (Object n : nodes) {
			names.add(((BeanListTableNode) n).getDisplayName());
		}
		return names;
	}

	private static BeanListTableNode node(DeviceBean bean, String name, String ip)
	{
		bean.setDisplayName(name);
		bean.setCustomerID("0");
		bean.setInterfaces(new NetworkInterface[] { new EthernetInterface(bean, ip) });
		return new BeanListTableNode(bean);
	}

	private static DiscoveryOptionsData options()
	{
		ReadCommunity[] communities = { new ReadCommunity(null, "public", 1, null, 161),
			new ReadCommunity("127.0.0.3", "lab3", 1, null, 161) };
		return new DiscoveryOptionsData("", false, 0, 1000, 10, communities, false, false, false, new ArrayList(),
				new ArrayList(), null);
	}

	/** Seed, hops, timeout and threads, the dialog's text fields in their order. */
	private static void fill(DiscoveryOptionsDialog dialog, String[] values)
	{
		List<JTextField> fields = Screens.all(dialog, JTextField.class);
		for (int i = 0; i < 4; i++) {
			fields.get(i).setText(values[i]);
		}
	}

	private static void ok(DiscoveryOptionsDialog dialog)
	{
		Screens.button(dialog, ICommonBundle.OK).doClick();
		assertTrue(dialog.isOK());
	}

	private static String text(String key)
	{
		return org.openide.util.NbBundle.getMessage(DiscoveryOptionsDialog.class, key);
	}
}
