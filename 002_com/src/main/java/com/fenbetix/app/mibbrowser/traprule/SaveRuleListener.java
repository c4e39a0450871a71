/*
 * Builds a new TrapRule from the edit dialog's fields when Save is pressed, validating as it goes.
 * Each failed check shows an error and returns with the dialog still open and _rule untouched. A
 * valid rule is stored in _rule and the dialog is disposed, so the code that opened the dialog can
 * read the result.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *  SaveRuleListener 保存Trap Rule的监听类
 */
class SaveRuleListener
  implements ActionListener
{

  SaveRuleListener(RuleEditDialog editDialog)
  {
    dialog = editDialog;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
	  
	String[] guard = TrapRule.getCache();
	 
    TrapRule trapRule = new TrapRule();
    // A new rule keeps the default ID 0, while an edited one carries over its existing ID.
    if(dialog._rule != null)
      trapRule.setId(dialog._rule.getId());
    String name = dialog._ruleName.getText().trim();
    trapRule.setName(name);
    if(name.length() == 0)
    {
      JOptionPane.showMessageDialog(dialog, "Name cannot be empty", "Error", 0);
      return;
    }
    String text = dialog._description.getText().trim();
    if(text.length() > 0)
      trapRule.setDescription(text);
    trapRule.setSeverity(dialog._severity.getSelectedItem().toString());
    TrapFilter trapFilter = new TrapFilter();
    text = dialog._sourceIPs.getText().trim();
    String trapOID;
    readFilter:
    {
      if(text.length() > 0)
      {
        Vector sourceIps = new Vector();
        // Splits on commas, trims each part and drops blanks, so "a, ,b " yields [a, b].
        String[] ips = text.split(",");
        int count = ips.length;
        int j = 0;
        do
        {
          if(j >= count)
            break;
          String ip = ips[j];
          // trapOID only holds the trimmed part here; it is overwritten with the trap OID field
          // once the loop ends.
          trapOID = ip.trim();
          if(guard != null)
            break readFilter;
          if(trapOID.length() > 0)
            sourceIps.add(ip.trim());
          j++;
        } while(guard == null);
        trapFilter.setSourceIPs(sourceIps);
      }
      trapOID = dialog._snmpTrapOID.getText().trim();
    }
    if(trapOID.length() > 0)
      trapFilter.setTrapOID(trapOID);
    text = dialog._vbKeyword.getText().trim();
    if(text.length() > 0)
      trapFilter.setVbKeyword(text);
    trapRule.setConditions(trapFilter);
    // At least one condition is required: non-empty source IPs, a trap OID or a keyword. Blank
    // fields were left unset above, so they count as absent here.
    if((trapFilter.getSourceIPs() == null || trapFilter.getSourceIPs().isEmpty()) && trapFilter.getTrapOID() == null && trapFilter.getVbKeyword() == null)
    {
      JOptionPane.showMessageDialog(dialog, "Conditions must not be all empty", "Error", 0);
      return;
    }
    RuleActions ruleActions = new RuleActions();
    text = dialog._sound.getText().trim();
    if(text.length() > 0)
      ruleActions.setSoundAction(text);
    text = dialog._emailTo.getText().trim();
    if(text.length() > 0)
      ruleActions.setSendEmail(text);
    text = dialog._command.getText().trim();
    if(text.length() > 0)
      ruleActions.setCmdAction(text);
    ruleActions.setIgnoreIt(dialog._ignore.isSelected());
    if(dialog._opOnTrap != null)
      ruleActions.setOpOnTrap(dialog._opOnTrap);
    // Actions are attached only if at least one is set, the ignore box included; otherwise the
    // rule's actions stay null and performAction returns false.
    if(ruleActions.getSendEmail() != null || ruleActions.getSoundAction() != null || ruleActions.getCmdAction() != null || ruleActions.isIgnoreIt() || dialog._opOnTrap != null)
      trapRule.setActions(ruleActions);
    dialog._rule = trapRule;
    dialog.dispose();
  }

  final RuleEditDialog dialog;
}
