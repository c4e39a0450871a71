/*
 * Holds the descriptive fields of one MIB module, filled once in the constructor from a list of
 * name/value pairs and afterwards only read through getters. The constructor copies the
 * LAST-UPDATED, ORGANIZATION and CONTACT-INFO values and pairs each REVISION value with the next
 * DESCRIPTION into a Revision. It then sorts those revisions and keeps the last one's timestamp as
 * the most recent revision. Equality and hashing use just the module name and that timestamp, so
 * two parses of the same module revision compare equal.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.NameValuePair;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MibModuleInfo implements Serializable {
	private static final long serialVersionUID = -68497944707546670L;
	private String _description;
	private String _moduleName;
	private String _moduleIdentity;
	private String _fileName;
	private ArrayList _revisions;
	private String _contactInfo;
	private String _lastUpdated;
	private String _org;
	private Map _importsInfo;
	private String _mostRecentRevision;

	public MibModuleInfo(final String fileName, final String moduleName,
			final String moduleIdentity, final ArrayList dList,
			final Map importsInfo) {

		String lastUpdateTag, tag;
		Revision revision;
		Command[] commands = MibBrowserUtil.getCommands();
		// The clause fields start empty, so a clause missing from the pair list reads as an empty
		// string rather than null.
		_lastUpdated = "";
		_org = "";
		_contactInfo = "";
		_description = "";
		_revisions = new ArrayList();
		_mostRecentRevision = "";
		// Everything from the marker on is dropped from the file name; a marker at index 0 is
		// ignored because the test is > 0.
		int escapeFileName = fileName.indexOf("_#919#_");
		_fileName = (escapeFileName > 0 ? fileName.substring(0, escapeFileName)
				: fileName);
		_moduleName = moduleName;
		_moduleIdentity = moduleIdentity;
		_importsInfo = importsInfo;
		// Holds a REVISION timestamp until the next DESCRIPTION claims it; a second REVISION
		// before any DESCRIPTION replaces the first.
		String revisions = null;
		if (dList != null) {
			for (int i = 0, len = dList.size(); i < len; i++) {
				final NameValuePair sp = (NameValuePair) dList
						.get(i);

				lastUpdateTag = "LAST-UPDATED";
				tag = lastUpdateTag.equals(sp.getName()) ? lastUpdateTag : null;
				if (commands == null) {
					break;
				}
				if (tag != null) {
					_lastUpdated = sp.getValue();
					if (commands != null) {
						continue;
					}
				}
				if ("ORGANIZATION".equals(sp.getName())) {
					_org = sp.getValue();
					if (commands != null) {
						continue;
					}
				}

				if ("CONTACT-INFO".equals(sp.getName())) {
					_contactInfo = sp.getValue();
					if (commands != null) {
						continue;
					}
				}

				if ("REVISION".equals(sp.getName())) {
					revisions = sp.getValue();
					if (commands != null) {
						continue;
					}
				}

				// A DESCRIPTION after a pending REVISION becomes that revision's text; otherwise
				// it is the module description, and later ones overwrite earlier ones. Example:
				// REVISION r, DESCRIPTION a, DESCRIPTION b gives Revision(r, a) and module
				// description b.
				if ("DESCRIPTION".equals(sp.getName())) {
					if (revisions != null) {
						revision = new Revision(this, revisions, sp.getValue());
						_revisions.add(revision);
						if (commands == null) {
							_description = sp.getValue();
						}
					} else {
						_description = sp.getValue();
					}
					revisions = null;
				}
				if (commands == null) {
					break;
				}
			}
		}
		// Revisions sort by normalised timestamp, so the last element is the newest; with no
		// revisions the field stays an empty string.
		if (_revisions != null && _revisions.size() > 0) {
			Collections.sort(_revisions);
			_mostRecentRevision = Revision
					.timestampOf((Revision) _revisions.get(_revisions.size()-1));
		}

	}

	public String getDescription() {
		return _description;
	}

	public String getModuleName() {
		return _moduleName;
	}

	public String getModuleIdentity() {
		return _moduleIdentity;
	}

	public String getFileName() {
		return _fileName;
	}

	public ArrayList getRevisions() {
		return _revisions;
	}

	public String getContactInfo() {
		return _contactInfo;
	}

	public String getLastUpdated() {
		return _lastUpdated;
	}

	public String getOrganization() {
		return _org;
	}

	public Map getImportsInfo() {
		return _importsInfo;
	}

	public String getMostRecentRevision() {
		return _mostRecentRevision;
	}

  public boolean equals(Object obj) {
    if(obj == this ) {
      return true;
    } else if(obj == null || !(obj instanceof MibModuleInfo) ) {
      return false;
    } else {
      MibModuleInfo another = (MibModuleInfo)obj;
      return _moduleName.equals(another._moduleName)
          && _mostRecentRevision.equals(another._mostRecentRevision);
    }
  }

  public int hashCode() {
   return (_moduleName+"#"+_mostRecentRevision).hashCode();   
  }
  public String toString() {
   return "Name:"+_moduleName+"; Identity:"+_moduleIdentity+"; Last updated:"+_lastUpdated+" ; File:"+_fileName;
  }
}
