/*
 * Declares a bean contract for a CIM_ProtocolEndpoint instance that adds four string properties to
 * those inherited from CIM_ServiceAccessPointBean, along with two long sets of named string
 * constants. Callers read and write NameFormat, ProtocolType, ProtocolIFType and
 * OtherTypeDescription through paired getters and setters. The two array-returning methods hand
 * back value lists for ProtocolType and ProtocolIFType. The constants give callers fixed spellings
 * to pass to the setters or to compare with what the getters return. The interface holds no state
 * of its own, so where the values are stored and how they are checked is left to the implementing
 * class.
 */
package com.bratavik.common.model;

import javax.wbem.cim.CIMException;

/**
 * Class for accessing CIM_ProtocolEndpoint.
 * 
 */
public interface CIM_ProtocolEndpointBean extends CIM_ServiceAccessPointBean
{
	/**
	 * Every constant here is built with new String, so each one is a separate object from the
	 * literal "Unknown" and from any other constant with the same text. A caller testing a
	 * property value must therefore use equals. For example, getProtocolType() ==
	 * PROTOCOLTYPEVALUE_UNKNOWN can be false even when equals is true. Because these are not
	 * compile-time constants, they also cannot be used as case labels in a switch on a String.
	 */
	public static final String PROTOCOLTYPEVALUE_UNKNOWN = new String("Unknown");

	/**
	 * The constants from here through TCP form the ProtocolType set, 28 values in all. Matching
	 * with equals is case-sensitive, so "other" or "OTHER" would not equal this constant. Code
	 * that reads a value from outside should not change its case before comparing it.
	 */
	public static final String PROTOCOLTYPEVALUE_OTHER = new String("Other");

	/**
	 * The same text, "IPv4", is also held by PROTOCOLIFTYPEVALUE_IPV4 further down, but as a
	 * different object. Use the constant from the group that matches the property being set, so a
	 * reader can see which property the value is meant for. Either constant gives the same equals
	 * result.
	 */
	public static final String PROTOCOLTYPEVALUE_IPV4 = new String("IPv4");

	/**
	 * The text mixes upper and lower case ("IPv6"). Since equals is exact, a value converted to
	 * upper case, such as "IPV6", will not match. This holds even though the constant's own name
	 * is written in capitals.
	 */
	public static final String PROTOCOLTYPEVALUE_IPV6 = new String("IPv6");

	public static final String PROTOCOLTYPEVALUE_IPX = new String("IPX");

	public static final String PROTOCOLTYPEVALUE_APPLETALK = new String("AppleTalk");

	public static final String PROTOCOLTYPEVALUE_DECNET = new String("DECnet");

	/**
	 * Short upper-case values like this one are stored exactly as shown. No code here maps
	 * abbreviations to longer forms.
	 */
	public static final String PROTOCOLTYPEVALUE_SNA = new String("SNA");

	public static final String PROTOCOLTYPEVALUE_CONP = new String("CONP");

	public static final String PROTOCOLTYPEVALUE_CLNP = new String("CLNP");

	public static final String PROTOCOLTYPEVALUE_VINES = new String("VINES");

	public static final String PROTOCOLTYPEVALUE_XNS = new String("XNS");

	public static final String PROTOCOLTYPEVALUE_ATM = new String("ATM");

	/**
	 * The constant's name uses an underscore, but its text uses a space:
	 * PROTOCOLTYPEVALUE_FRAME_RELAY holds "Frame Relay", not "FRAME_RELAY". Building a value from
	 * the constant's name, for example by stripping the prefix, gives the wrong string. Any
	 * trimming or space handling applied to input must keep the single inner space.
	 */
	public static final String PROTOCOLTYPEVALUE_FRAME_RELAY = new String("Frame Relay");

	public static final String PROTOCOLTYPEVALUE_ETHERNET = new String("Ethernet");

	public static final String PROTOCOLTYPEVALUE_TOKENRING = new String("TokenRing");

	public static final String PROTOCOLTYPEVALUE_FDDI = new String("FDDI");

	public static final String PROTOCOLTYPEVALUE_INFINIBAND = new String("Infiniband");

	public static final String PROTOCOLTYPEVALUE_FIBRE_CHANNEL = new String("Fibre Channel");

	/**
	 * Values with several words, like this one, keep every space and capital letter exactly. A
	 * caller that builds the string by hand must reproduce all of them for equals to succeed.
	 */
	public static final String PROTOCOLTYPEVALUE_ISDN_BRI_ENDPOINT = new String("ISDN BRI Endpoint");

	public static final String PROTOCOLTYPEVALUE_ISDN_B_CHANNEL_ENDPOINT = new String("ISDN B Channel Endpoint");

	public static final String PROTOCOLTYPEVALUE_ISDN_D_CHANNEL_ENDPOINT = new String("ISDN D Channel Endpoint");

	/**
	 * The slash is part of the text ("IPv4/v6"), while the name turns it into an underscore. This
	 * is one more case where the name cannot be turned back into the value mechanically.
	 */
	public static final String PROTOCOLTYPEVALUE_IPV4_V6 = new String("IPv4/v6");

	public static final String PROTOCOLTYPEVALUE_BGP = new String("BGP");

	public static final String PROTOCOLTYPEVALUE_OSPF = new String("OSPF");

	public static final String PROTOCOLTYPEVALUE_MPLS = new String("MPLS");

	public static final String PROTOCOLTYPEVALUE_UDP = new String("UDP");

	/**
	 * This is the last ProtocolType constant. From the next line on, the constants belong to
	 * ProtocolIFType, and they can be told apart only by their PROTOCOLIFTYPEVALUE_ prefix.
	 */
	public static final String PROTOCOLTYPEVALUE_TCP = new String("TCP");

	/**
	 * The ProtocolIFType set starts again with "Unknown" and "Other". These have the same text as
	 * the first two ProtocolType constants but are separate objects. An equals test against either
	 * group's constant gives the same result.
	 */
	public static final String PROTOCOLIFTYPEVALUE_UNKNOWN = new String("Unknown");

	public static final String PROTOCOLIFTYPEVALUE_OTHER = new String("Other");

	/**
	 * The digits are part of the text and are stored as written. Nothing in this interface reads
	 * them as a number.
	 */
	public static final String PROTOCOLIFTYPEVALUE_REGULAR_1822 = new String("Regular 1822");

	public static final String PROTOCOLIFTYPEVALUE_HDH_1822 = new String("HDH 1822");

	/**
	 * The dot in "X.25" is kept in the text but becomes an underscore in the name. The same
	 * pattern holds for V.35, V.11 and the other dotted values below.
	 */
	public static final String PROTOCOLIFTYPEVALUE_DDN_X_25 = new String("DDN X.25");

	public static final String PROTOCOLIFTYPEVALUE_RFC877_X_25 = new String("RFC877 X.25");

	/**
	 * The slash in "CSMA/CD" is kept in the text and becomes an underscore in the name. A slash
	 * cannot appear in a Java identifier, which is why the name differs from the text.
	 */
	public static final String PROTOCOLIFTYPEVALUE_ETHERNET_CSMA_CD = new String("Ethernet CSMA/CD");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_3_CSMA_CD = new String("ISO 802.3 CSMA/CD");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_4_TOKEN_BUS = new String("ISO 802.4 Token Bus");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_5_TOKEN_RING = new String("ISO 802.5 Token Ring");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_6_MAN = new String("ISO 802.6 MAN");

	public static final String PROTOCOLIFTYPEVALUE_STARLAN = new String("StarLAN");

	public static final String PROTOCOLIFTYPEVALUE_PROTEON_10MBIT = new String("Proteon 10Mbit");

	public static final String PROTOCOLIFTYPEVALUE_PROTEON_80MBIT = new String("Proteon 80Mbit");

	public static final String PROTOCOLIFTYPEVALUE_HYPERCHANNEL = new String("HyperChannel");

	public static final String PROTOCOLIFTYPEVALUE_FDDI = new String("FDDI");

	public static final String PROTOCOLIFTYPEVALUE_LAP_B = new String("LAP-B");

	public static final String PROTOCOLIFTYPEVALUE_SDLC = new String("SDLC");

	public static final String PROTOCOLIFTYPEVALUE_DS1 = new String("DS1");

	public static final String PROTOCOLIFTYPEVALUE_E1 = new String("E1");

	public static final String PROTOCOLIFTYPEVALUE_BASIC_ISDN = new String("Basic ISDN");

	public static final String PROTOCOLIFTYPEVALUE_PRIMARY_ISDN = new String("Primary ISDN");

	/**
	 * Long values are stored as one literal with their hyphens kept. "Point-to-Point" must match
	 * letter for letter, hyphens included.
	 */
	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_POINT_TO_POINT_SERIAL = new String("Proprietary Point-to-Point Serial");

	public static final String PROTOCOLIFTYPEVALUE_PPP = new String("PPP");

	public static final String PROTOCOLIFTYPEVALUE_SOFTWARE_LOOPBACK = new String("Software Loopback");

	public static final String PROTOCOLIFTYPEVALUE_EON = new String("EON");

	public static final String PROTOCOLIFTYPEVALUE_ETHERNET_3MBIT = new String("Ethernet 3Mbit");

	public static final String PROTOCOLIFTYPEVALUE_NSIP = new String("NSIP");

	public static final String PROTOCOLIFTYPEVALUE_SLIP = new String("SLIP");

	public static final String PROTOCOLIFTYPEVALUE_ULTRA = new String("Ultra");

	public static final String PROTOCOLIFTYPEVALUE_DS3 = new String("DS3");

	public static final String PROTOCOLIFTYPEVALUE_SIP = new String("SIP");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_RELAY = new String("Frame Relay");

	public static final String PROTOCOLIFTYPEVALUE_RS_232 = new String("RS-232");

	public static final String PROTOCOLIFTYPEVALUE_PARALLEL = new String("Parallel");

	public static final String PROTOCOLIFTYPEVALUE_ARCNET = new String("ARCNet");

	public static final String PROTOCOLIFTYPEVALUE_ARCNET_PLUS = new String("ARCNet Plus");

	public static final String PROTOCOLIFTYPEVALUE_ATM = new String("ATM");

	public static final String PROTOCOLIFTYPEVALUE_MIO_X_25 = new String("MIO X.25");

	public static final String PROTOCOLIFTYPEVALUE_SONET = new String("SONET");

	public static final String PROTOCOLIFTYPEVALUE_X_25_PLE = new String("X.25 PLE");

	/**
	 * The text is "ISO 802.211c", with a lower-case suffix letter. Case-sensitive equals means
	 * "ISO 802.211C" would not match.
	 */
	public static final String PROTOCOLIFTYPEVALUE_ISO_802_211C = new String("ISO 802.211c");

	public static final String PROTOCOLIFTYPEVALUE_LOCALTALK = new String("LocalTalk");

	public static final String PROTOCOLIFTYPEVALUE_SMDS_DXI = new String("SMDS DXI");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_RELAY_SERVICE = new String("Frame Relay Service");

	public static final String PROTOCOLIFTYPEVALUE_V_35 = new String("V.35");

	public static final String PROTOCOLIFTYPEVALUE_HSSI = new String("HSSI");

	public static final String PROTOCOLIFTYPEVALUE_HIPPI = new String("HIPPI");

	public static final String PROTOCOLIFTYPEVALUE_MODEM = new String("Modem");

	public static final String PROTOCOLIFTYPEVALUE_AAL5 = new String("AAL5");

	public static final String PROTOCOLIFTYPEVALUE_SONET_PATH = new String("SONET Path");

	public static final String PROTOCOLIFTYPEVALUE_SONET_VT = new String("SONET VT");

	public static final String PROTOCOLIFTYPEVALUE_SMDS_ICIP = new String("SMDS ICIP");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_VIRTUAL_INTERNAL = new String("Proprietary Virtual/Internal");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_MULTIPLEXOR = new String("Proprietary Multiplexor");

	public static final String PROTOCOLIFTYPEVALUE_IEEE_802_12 = new String("IEEE 802.12");

	public static final String PROTOCOLIFTYPEVALUE_FIBRE_CHANNEL = new String("Fibre Channel");

	public static final String PROTOCOLIFTYPEVALUE_HIPPI_INTERFACE = new String("HIPPI Interface");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_RELAY_INTERCONNECT = new String("Frame Relay Interconnect");

	public static final String PROTOCOLIFTYPEVALUE_ATM_EMULATED_LAN_FOR_802_3 = new String("ATM Emulated LAN for 802.3");

	public static final String PROTOCOLIFTYPEVALUE_ATM_EMULATED_LAN_FOR_802_5 = new String("ATM Emulated LAN for 802.5");

	public static final String PROTOCOLIFTYPEVALUE_ATM_EMULATED_CIRCUIT = new String("ATM Emulated Circuit");

	public static final String PROTOCOLIFTYPEVALUE_FAST_ETHERNET_100BASET = new String("Fast Ethernet (100BaseT)");

	public static final String PROTOCOLIFTYPEVALUE_ISDN = new String("ISDN");

	public static final String PROTOCOLIFTYPEVALUE_V_11 = new String("V.11");

	public static final String PROTOCOLIFTYPEVALUE_V_36 = new String("V.36");

	public static final String PROTOCOLIFTYPEVALUE_G703_AT_64K = new String("G703 at 64K");

	public static final String PROTOCOLIFTYPEVALUE_G703_AT_2MB = new String("G703 at 2Mb");

	public static final String PROTOCOLIFTYPEVALUE_QLLC = new String("QLLC");

	public static final String PROTOCOLIFTYPEVALUE_FAST_ETHERNET_100BASEFX = new String("Fast Ethernet 100BaseFX");

	public static final String PROTOCOLIFTYPEVALUE_CHANNEL = new String("Channel");

	public static final String PROTOCOLIFTYPEVALUE_IEEE_802_11 = new String("IEEE 802.11");

	/**
	 * The slash and digits in "260/370" are kept exactly as written in the text.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IBM_260_370_OEMI_CHANNEL = new String("IBM 260/370 OEMI Channel");

	public static final String PROTOCOLIFTYPEVALUE_ESCON = new String("ESCON");

	public static final String PROTOCOLIFTYPEVALUE_DATA_LINK_SWITCHING = new String("Data Link Switching");

	public static final String PROTOCOLIFTYPEVALUE_ISDN_S_T_INTERFACE = new String("ISDN S/T Interface");

	public static final String PROTOCOLIFTYPEVALUE_ISDN_U_INTERFACE = new String("ISDN U Interface");

	public static final String PROTOCOLIFTYPEVALUE_LAP_D = new String("LAP-D");

	public static final String PROTOCOLIFTYPEVALUE_IP_SWITCH = new String("IP Switch");

	public static final String PROTOCOLIFTYPEVALUE_REMOTE_SOURCE_ROUTE_BRIDGING = new String("Remote Source Route Bridging");

	public static final String PROTOCOLIFTYPEVALUE_ATM_LOGICAL = new String("ATM Logical");

	public static final String PROTOCOLIFTYPEVALUE_DS0 = new String("DS0");

	public static final String PROTOCOLIFTYPEVALUE_DS0_BUNDLE = new String("DS0 Bundle");

	public static final String PROTOCOLIFTYPEVALUE_BSC = new String("BSC");

	public static final String PROTOCOLIFTYPEVALUE_ASYNC = new String("Async");

	public static final String PROTOCOLIFTYPEVALUE_COMBAT_NET_RADIO = new String("Combat Net Radio");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_5R_DTR = new String("ISO 802.5r DTR");

	public static final String PROTOCOLIFTYPEVALUE_EXT_POS_LOC_REPORT_SYSTEM = new String("Ext Pos Loc Report System");

	public static final String PROTOCOLIFTYPEVALUE_APPLETALK_REMOTE_ACCESS_PROTOCOL = new String("AppleTalk Remote Access Protocol");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_CONNECTIONLESS = new String("Proprietary Connectionless");

	public static final String PROTOCOLIFTYPEVALUE_ITU_X_29_HOST_PAD = new String("ITU X.29 Host PAD");

	public static final String PROTOCOLIFTYPEVALUE_ITU_X_3_TERMINAL_PAD = new String("ITU X.3 Terminal PAD");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_RELAY_MPI = new String("Frame Relay MPI");

	public static final String PROTOCOLIFTYPEVALUE_ITU_X_213 = new String("ITU X.213");

	public static final String PROTOCOLIFTYPEVALUE_ADSL = new String("ADSL");

	public static final String PROTOCOLIFTYPEVALUE_RADSL = new String("RADSL");

	public static final String PROTOCOLIFTYPEVALUE_SDSL = new String("SDSL");

	public static final String PROTOCOLIFTYPEVALUE_VDSL = new String("VDSL");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_5_CRFP = new String("ISO 802.5 CRFP");

	public static final String PROTOCOLIFTYPEVALUE_MYRINET = new String("Myrinet");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_RECEIVE_AND_TRANSMIT = new String("Voice Receive and Transmit");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_FOREIGN_EXCHANGE_OFFICE = new String("Voice Foreign Exchange Office");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_FOREIGN_EXCHANGE_SERVICE = new String("Voice Foreign Exchange Service");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_ENCAPSULATION = new String("Voice Encapsulation");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_OVER_IP = new String("Voice over IP");

	public static final String PROTOCOLIFTYPEVALUE_ATM_DXI = new String("ATM DXI");

	public static final String PROTOCOLIFTYPEVALUE_ATM_FUNI = new String("ATM FUNI");

	public static final String PROTOCOLIFTYPEVALUE_ATM_IMA = new String("ATM IMA");

	public static final String PROTOCOLIFTYPEVALUE_PPP_MULTILINK_BUNDLE = new String("PPP Multilink Bundle");

	public static final String PROTOCOLIFTYPEVALUE_IP_OVER_CDLC = new String("IP over CDLC");

	public static final String PROTOCOLIFTYPEVALUE_IP_OVER_CLAW = new String("IP over CLAW");

	public static final String PROTOCOLIFTYPEVALUE_STACK_TO_STACK = new String("Stack to Stack");

	public static final String PROTOCOLIFTYPEVALUE_VIRTUAL_IP_ADDRESS = new String("Virtual IP Address");

	public static final String PROTOCOLIFTYPEVALUE_MPC = new String("MPC");

	public static final String PROTOCOLIFTYPEVALUE_IP_OVER_ATM = new String("IP over ATM");

	public static final String PROTOCOLIFTYPEVALUE_ISO_802_5J_FIBRE_TOKEN_RING = new String("ISO 802.5j Fibre Token Ring");

	public static final String PROTOCOLIFTYPEVALUE_TDLC = new String("TDLC");

	public static final String PROTOCOLIFTYPEVALUE_GIGABIT_ETHERNET = new String("Gigabit Ethernet");

	public static final String PROTOCOLIFTYPEVALUE_HDLC = new String("HDLC");

	public static final String PROTOCOLIFTYPEVALUE_LAP_F = new String("LAP-F");

	public static final String PROTOCOLIFTYPEVALUE_V_37 = new String("V.37");

	public static final String PROTOCOLIFTYPEVALUE_X_25_MLP = new String("X.25 MLP");

	public static final String PROTOCOLIFTYPEVALUE_X_25_HUNT_GROUP = new String("X.25 Hunt Group");

	public static final String PROTOCOLIFTYPEVALUE_TRANSP_HDLC = new String("Transp HDLC");

	public static final String PROTOCOLIFTYPEVALUE_INTERLEAVE_CHANNEL = new String("Interleave Channel");

	public static final String PROTOCOLIFTYPEVALUE_FAST_CHANNEL = new String("FAST Channel");

	/**
	 * The parentheses around "for APPN HPR in IP Networks" are part of the stored text. A caller
	 * matching this value must include them along with the words inside.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IP_FOR_APPN_HPR_IN_IP_NETWORKS = new String("IP (for APPN HPR in IP Networks)");

	public static final String PROTOCOLIFTYPEVALUE_CATV_MAC_LAYER = new String("CATV MAC Layer");

	public static final String PROTOCOLIFTYPEVALUE_CATV_DOWNSTREAM = new String("CATV Downstream");

	public static final String PROTOCOLIFTYPEVALUE_CATV_UPSTREAM = new String("CATV Upstream");

	public static final String PROTOCOLIFTYPEVALUE_AVALON_12MPP_SWITCH = new String("Avalon 12MPP Switch");

	public static final String PROTOCOLIFTYPEVALUE_TUNNEL = new String("Tunnel");

	/**
	 * The value is stored exactly as written and is compared like any other.
	 */
	public static final String PROTOCOLIFTYPEVALUE_COFFEE = new String("Coffee");

	public static final String PROTOCOLIFTYPEVALUE_CIRCUIT_EMULATION_SERVICE = new String("Circuit Emulation Service");

	public static final String PROTOCOLIFTYPEVALUE_ATM_SUBINTERFACE = new String("ATM SubInterface");

	/**
	 * The text "Layer 2 VLAN using 802.1Q" keeps its dotted digits and upper-case Q. The name
	 * turns the dot into an underscore.
	 */
	public static final String PROTOCOLIFTYPEVALUE_LAYER_2_VLAN_USING_802_1Q = new String("Layer 2 VLAN using 802.1Q");

	public static final String PROTOCOLIFTYPEVALUE_LAYER_3_VLAN_USING_IP = new String("Layer 3 VLAN using IP");

	public static final String PROTOCOLIFTYPEVALUE_LAYER_3_VLAN_USING_IPX = new String("Layer 3 VLAN using IPX");

	public static final String PROTOCOLIFTYPEVALUE_DIGITAL_POWER_LINE = new String("Digital Power Line");

	public static final String PROTOCOLIFTYPEVALUE_MULTIMEDIA_MAIL_OVER_IP = new String("Multimedia Mail over IP");

	public static final String PROTOCOLIFTYPEVALUE_DTM = new String("DTM");

	public static final String PROTOCOLIFTYPEVALUE_DCN = new String("DCN");

	public static final String PROTOCOLIFTYPEVALUE_IP_FORWARDING = new String("IP Forwarding");

	public static final String PROTOCOLIFTYPEVALUE_MSDSL = new String("MSDSL");

	public static final String PROTOCOLIFTYPEVALUE_IEEE_1394 = new String("IEEE 1394");

	/**
	 * Both the hyphens and the slash in "IF-GSN/HIPPI-6400" are kept in the text.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IF_GSN_HIPPI_6400 = new String("IF-GSN/HIPPI-6400");

	public static final String PROTOCOLIFTYPEVALUE_DVB_RCC_MAC_LAYER = new String("DVB-RCC MAC Layer");

	public static final String PROTOCOLIFTYPEVALUE_DVB_RCC_DOWNSTREAM = new String("DVB-RCC Downstream");

	public static final String PROTOCOLIFTYPEVALUE_DVB_RCC_UPSTREAM = new String("DVB-RCC Upstream");

	public static final String PROTOCOLIFTYPEVALUE_ATM_VIRTUAL = new String("ATM Virtual");

	public static final String PROTOCOLIFTYPEVALUE_MPLS_TUNNEL = new String("MPLS Tunnel");

	public static final String PROTOCOLIFTYPEVALUE_SRP = new String("SRP");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_OVER_ATM = new String("Voice over ATM");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_OVER_FRAME_RELAY = new String("Voice over Frame Relay");

	public static final String PROTOCOLIFTYPEVALUE_ISDL = new String("ISDL");

	public static final String PROTOCOLIFTYPEVALUE_COMPOSITE_LINK = new String("Composite Link");

	public static final String PROTOCOLIFTYPEVALUE_SS7_SIGNALING_LINK = new String("SS7 Signaling Link");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_P2P_WIRELESS = new String("Proprietary P2P Wireless");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_FORWARD = new String("Frame Forward");

	public static final String PROTOCOLIFTYPEVALUE_RFC1483_MULTIPROTOCOL_OVER_ATM = new String("RFC1483 Multiprotocol over ATM");

	public static final String PROTOCOLIFTYPEVALUE_USB = new String("USB");

	public static final String PROTOCOLIFTYPEVALUE_IEEE_802_3AD_LINK_AGGREGATE = new String("IEEE 802.3ad Link Aggregate");

	public static final String PROTOCOLIFTYPEVALUE_BGP_POLICY_ACCOUNTING = new String("BGP Policy Accounting");

	/**
	 * The text "FRF .16 Multilink FR" has a space before the dot. That space is part of the value,
	 * so "FRF.16 Multilink FR" would not be equal to it.
	 */
	public static final String PROTOCOLIFTYPEVALUE_FRF_16_MULTILINK_FR = new String("FRF .16 Multilink FR");

	public static final String PROTOCOLIFTYPEVALUE_H_323_GATEKEEPER = new String("H.323 Gatekeeper");

	public static final String PROTOCOLIFTYPEVALUE_H_323_PROXY = new String("H.323 Proxy");

	public static final String PROTOCOLIFTYPEVALUE_MPLS = new String("MPLS");

	public static final String PROTOCOLIFTYPEVALUE_MULTI_FREQUENCY_SIGNALING_LINK = new String(
			"Multi-Frequency Signaling Link");

	public static final String PROTOCOLIFTYPEVALUE_HDSL_2 = new String("HDSL-2");

	public static final String PROTOCOLIFTYPEVALUE_S_HDSL = new String("S-HDSL");

	public static final String PROTOCOLIFTYPEVALUE_DS1_FACILITY_DATA_LINK = new String("DS1 Facility Data Link");

	public static final String PROTOCOLIFTYPEVALUE_PACKET_OVER_SONET_SDH = new String("Packet over SONET/SDH");

	public static final String PROTOCOLIFTYPEVALUE_DVB_ASI_INPUT = new String("DVB-ASI Input");

	public static final String PROTOCOLIFTYPEVALUE_DVB_ASI_OUTPUT = new String("DVB-ASI Output");

	public static final String PROTOCOLIFTYPEVALUE_POWER_LINE = new String("Power Line");

	public static final String PROTOCOLIFTYPEVALUE_NON_FACILITY_ASSOCIATED_SIGNALING = new String(
			"Non Facility Associated Signaling");

	public static final String PROTOCOLIFTYPEVALUE_TR008 = new String("TR008");

	public static final String PROTOCOLIFTYPEVALUE_GR303_RDT = new String("GR303 RDT");

	public static final String PROTOCOLIFTYPEVALUE_GR303_IDT = new String("GR303 IDT");

	public static final String PROTOCOLIFTYPEVALUE_ISUP = new String("ISUP");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_WIRELESS_MAC_LAYER = new String("Proprietary Wireless MAC Layer");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_WIRELESS_DOWNSTREAM = new String(
			"Proprietary Wireless Downstream");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_WIRELESS_UPSTREAM = new String(
			"Proprietary Wireless Upstream");

	public static final String PROTOCOLIFTYPEVALUE_HIPERLAN_TYPE_2 = new String("HIPERLAN Type 2");

	/**
	 * This is the longest value in the set. It is matched exactly as written, including the
	 * spelling of its last word.
	 */
	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_BROADBAND_WIRELESS_ACCESS_POINT_TO_MULIPOINT = new String(
			"Proprietary Broadband Wireless Access Point to Mulipoint");

	public static final String PROTOCOLIFTYPEVALUE_SONET_OVERHEAD_CHANNEL = new String("SONET Overhead Channel");

	public static final String PROTOCOLIFTYPEVALUE_DIGITAL_WRAPPER_OVERHEAD_CHANNEL = new String(
			"Digital Wrapper Overhead Channel");

	public static final String PROTOCOLIFTYPEVALUE_ATM_ADAPTATION_LAYER_2 = new String("ATM Adaptation Layer 2");

	public static final String PROTOCOLIFTYPEVALUE_RADIO_MAC = new String("Radio MAC");

	public static final String PROTOCOLIFTYPEVALUE_ATM_RADIO = new String("ATM Radio");

	public static final String PROTOCOLIFTYPEVALUE_INTER_MACHINE_TRUNK = new String("Inter Machine Trunk");

	public static final String PROTOCOLIFTYPEVALUE_MVL_DSL = new String("MVL DSL");

	public static final String PROTOCOLIFTYPEVALUE_LONG_READ_DSL = new String("Long Read DSL");

	public static final String PROTOCOLIFTYPEVALUE_FRAME_RELAY_DLCI_ENDPOINT = new String("Frame Relay DLCI Endpoint");

	public static final String PROTOCOLIFTYPEVALUE_ATM_VCI_ENDPOINT = new String("ATM VCI Endpoint");

	public static final String PROTOCOLIFTYPEVALUE_OPTICAL_CHANNEL = new String("Optical Channel");

	public static final String PROTOCOLIFTYPEVALUE_OPTICAL_TRANSPORT = new String("Optical Transport");

	public static final String PROTOCOLIFTYPEVALUE_PROPRIETARY_ATM = new String("Proprietary ATM");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_OVER_CABLE = new String("Voice over Cable");

	/**
	 * This value has the same text as PROTOCOLTYPEVALUE_INFINIBAND, with the same mixed case. Only
	 * the prefix of the constant's name shows which property it belongs to.
	 */
	public static final String PROTOCOLIFTYPEVALUE_INFINIBAND = new String("Infiniband");

	public static final String PROTOCOLIFTYPEVALUE_TE_LINK = new String("TE Link");

	public static final String PROTOCOLIFTYPEVALUE_Q_2931 = new String("Q.2931");

	public static final String PROTOCOLIFTYPEVALUE_VIRTUAL_TRUNK_GROUP = new String("Virtual Trunk Group");

	public static final String PROTOCOLIFTYPEVALUE_SIP_TRUNK_GROUP = new String("SIP Trunk Group");

	public static final String PROTOCOLIFTYPEVALUE_SIP_SIGNALING = new String("SIP Signaling");

	public static final String PROTOCOLIFTYPEVALUE_CATV_UPSTREAM_CHANNEL = new String("CATV Upstream Channel");

	public static final String PROTOCOLIFTYPEVALUE_ECONET = new String("Econet");

	public static final String PROTOCOLIFTYPEVALUE_FSAN_155MB_PON = new String("FSAN 155Mb PON");

	public static final String PROTOCOLIFTYPEVALUE_FSAN_622MB_PON = new String("FSAN 622Mb PON");

	public static final String PROTOCOLIFTYPEVALUE_TRANSPARENT_BRIDGE = new String("Transparent Bridge");

	public static final String PROTOCOLIFTYPEVALUE_LINE_GROUP = new String("Line Group");

	/**
	 * The ampersand in "Voice E&M Feature Group" is part of the text and becomes an underscore in
	 * the name. If a value passes through a format that escapes "&", it must be unescaped before
	 * it is compared.
	 */
	public static final String PROTOCOLIFTYPEVALUE_VOICE_E_M_FEATURE_GROUP = new String("Voice E&M Feature Group");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_FGD_EANA = new String("Voice FGD EANA");

	public static final String PROTOCOLIFTYPEVALUE_VOICE_DID = new String("Voice DID");

	public static final String PROTOCOLIFTYPEVALUE_MPEG_TRANSPORT = new String("MPEG Transport");

	/**
	 * The text starts with a digit ("6To4"). That is allowed in the value because the name still
	 * starts with the letter prefix. Note the capital T in the middle of the text.
	 */
	public static final String PROTOCOLIFTYPEVALUE_6TO4 = new String("6To4");

	public static final String PROTOCOLIFTYPEVALUE_GTP = new String("GTP");

	public static final String PROTOCOLIFTYPEVALUE_PARADYNE_ETHERLOOP_1 = new String("Paradyne EtherLoop 1");

	public static final String PROTOCOLIFTYPEVALUE_PARADYNE_ETHERLOOP_2 = new String("Paradyne EtherLoop 2");

	public static final String PROTOCOLIFTYPEVALUE_OPTICAL_CHANNEL_GROUP = new String("Optical Channel Group");

	public static final String PROTOCOLIFTYPEVALUE_HOMEPNA = new String("HomePNA");

	public static final String PROTOCOLIFTYPEVALUE_GFP = new String("GFP");

	/**
	 * This value and the next one start with a lower-case letter, unlike those around them.
	 * Matching is case-sensitive, so any code that capitalises input before comparing it will
	 * never match these two.
	 */
	public static final String PROTOCOLIFTYPEVALUE_CISCOISLVLAN = new String("ciscoISLvlan");

	public static final String PROTOCOLIFTYPEVALUE_ACTELISMETALOOP = new String("actelisMetaLOOP");

	public static final String PROTOCOLIFTYPEVALUE_FCIP = new String("Fcip");

	/**
	 * "IANA Reserved" is an ordinary string like the rest and is compared with equals. Nothing in
	 * this interface treats it as a placeholder or a range marker.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IANA_RESERVED = new String("IANA Reserved");

	/**
	 * The constants from here through TCP repeat, under the ProtocolIFType prefix, text that
	 * already appears in the ProtocolType group. Examples are IPv4, IPv6, IPv4/v6, IPX, BGP, OSPF,
	 * UDP and TCP. Each is a separate object, so the only way to tell these constants from their
	 * ProtocolType twins is by identity, which equals does not check.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IPV4 = new String("IPv4");

	public static final String PROTOCOLIFTYPEVALUE_IPV6 = new String("IPv6");

	/**
	 * As with the ProtocolType version, the text keeps its slash, "IPv4/v6", while the name uses
	 * an underscore.
	 */
	public static final String PROTOCOLIFTYPEVALUE_IPV4_V6 = new String("IPv4/v6");

	public static final String PROTOCOLIFTYPEVALUE_IPX = new String("IPX");

	public static final String PROTOCOLIFTYPEVALUE_DECNET = new String("DECnet");

	public static final String PROTOCOLIFTYPEVALUE_SNA = new String("SNA");

	public static final String PROTOCOLIFTYPEVALUE_CONP = new String("CONP");

	public static final String PROTOCOLIFTYPEVALUE_CLNP = new String("CLNP");

	public static final String PROTOCOLIFTYPEVALUE_VINES = new String("VINES");

	public static final String PROTOCOLIFTYPEVALUE_XNS = new String("XNS");

	public static final String PROTOCOLIFTYPEVALUE_ISDN_B_CHANNEL_ENDPOINT = new String("ISDN B Channel Endpoint");

	public static final String PROTOCOLIFTYPEVALUE_ISDN_D_CHANNEL_ENDPOINT = new String("ISDN D Channel Endpoint");

	public static final String PROTOCOLIFTYPEVALUE_BGP = new String("BGP");

	public static final String PROTOCOLIFTYPEVALUE_OSPF = new String("OSPF");

	public static final String PROTOCOLIFTYPEVALUE_UDP = new String("UDP");

	public static final String PROTOCOLIFTYPEVALUE_TCP = new String("TCP");

	/**
	 * The dot and lower-case suffix in "802.11a" are kept exactly. The four 802.11 variants differ
	 * only in their last letter, so a wrong case on that letter matches none of them.
	 */
	public static final String PROTOCOLIFTYPEVALUE_802_11A = new String("802.11a");

	public static final String PROTOCOLIFTYPEVALUE_802_11B = new String("802.11b");

	public static final String PROTOCOLIFTYPEVALUE_802_11G = new String("802.11g");

	public static final String PROTOCOLIFTYPEVALUE_802_11H = new String("802.11h");

	/**
	 * "DMTF Reserved" and the next constant close the ProtocolIFType set. Like every other
	 * constant here, they are plain strings compared with equals.
	 */
	public static final String PROTOCOLIFTYPEVALUE_DMTF_RESERVED = new String("DMTF Reserved");

	/**
	 * This is the last constant. The methods below take and return the property values as plain
	 * String, so nothing in the method signatures limits a caller to these constants. Any checking
	 * of a value is left to the implementation.
	 */
	public static final String PROTOCOLIFTYPEVALUE_VENDOR_RESERVED = new String("Vendor Reserved");

	/**
	 * Returns the value for property NameFormat.
	 */
	public String getNameFormat() throws Exception;

	/**
	 * Sets the value for property NameFormat.
	 * 
	 * @param nameFormat
	 *            The value for NameFormat to set
	 */
	public void setNameFormat(String nameFormat) throws Exception;

	/**
	 * Returns the value for property ProtocolType.
	 */
	public String getProtocolType() throws Exception;

	/**
	 * Sets the value for property ProtocolType.
	 * 
	 * @param protocolType
	 *            The value for ProtocolType to set
	 */
	public void setProtocolType(String protocolType) throws CIMException;

	/**
	 * This method has no throws clause, unlike the ProtocolType getter and setter beside it.
	 * Callers need no try block, and an implementation may throw only unchecked exceptions. The
	 * setter declares CIMException, while the getter declares the broader Exception, so a caller
	 * can catch the narrower type around a set. The interface does not say whether the returned
	 * array is shared or fresh, so a caller that wants to modify it should copy it first.
	 */
	public String[] getProtocolTypeValues();

	/**
	 * Returns the value for property ProtocolIFType.
	 */
	public String getProtocolIFType() throws Exception;

	/**
	 * Sets the value for property ProtocolIFType.
	 * 
	 * @param protocolIFType
	 *            The value for ProtocolIFType to set
	 */
	public void setProtocolIFType(String protocolIFType) throws CIMException;

	/**
	 * Like getProtocolTypeValues, this returns a String array with no checked exception, so
	 * callers do not need to handle one. The ProtocolIFType setter next to it declares
	 * CIMException, and the getter declares Exception. The interface does not say how the array
	 * relates to the PROTOCOLIFTYPEVALUE_ constants, so code that needs a particular value should
	 * test for it with equals rather than assume its position.
	 */
	public String[] getProtocolIFTypeValues();

	/**
	 * Returns the value for property OtherTypeDescription.
	 */
	public String getOtherTypeDescription() throws Exception;

	/**
	 * Sets the value for property OtherTypeDescription.
	 * 
	 * @param otherTypeDescription
	 *            The value for OtherTypeDescription to set
	 */
	public void setOtherTypeDescription(String otherTypeDescription) throws Exception;
}
