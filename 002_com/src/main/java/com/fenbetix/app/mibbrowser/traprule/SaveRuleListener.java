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

  SaveRuleListener(RuleEditDialog ruleeditdialog)
  {
    dialog = ruleeditdialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
	  
	String[] guard = TrapRule.getCache();
	 
    TrapRule trapRule = new TrapRule();
    // Keeping the existing id means saving replaces the old rule instead of creating a new one.
    if(dialog._rule != null)
      trapRule.setId(dialog._rule.getId());
    String s = dialog._ruleName.getText().trim();
    trapRule.setName(s);
    // Returning here keeps the dialog open and leaves the dialog's rule unchanged.
    if(s.length() == 0)
    {
      JOptionPane.showMessageDialog(dialog, "Name cannot be empty", "Error", 0);
      return;
    }
    String s1 = dialog._description.getText().trim();
    if(s1.length() > 0)
      trapRule.setDescription(s1);
    trapRule.setSeverity(dialog._severity.getSelectedItem().toString());
    TrapFilter trapfilter = new TrapFilter();
    s1 = dialog._sourceIPs.getText().trim();
    String trapOID;
    readFilter:
    {
      // Source IPs are comma-separated, and blank entries are dropped. For example "a, ,b" gives
      // [a, b].
      if(s1.length() > 0)
      {
        Vector vector = new Vector();
        String[] ips = s1.split(",");
        int count = ips.length;
        int j = 0;
        do
        {
          if(j >= count)
            break;
          String ip = ips[j];
          trapOID = ip.trim();
          if(guard != null)
            break readFilter;
          if(trapOID.length() > 0)
            vector.add(ip.trim());
          j++;
        } while(guard == null);
        trapfilter.setSourceIPs(vector);
      }
      trapOID = dialog._snmpTrapOID.getText().trim();
    }
    if(trapOID.length() > 0)
      trapfilter.setTrapOID(trapOID);
    s1 = dialog._vbKeyword.getText().trim();
    if(s1.length() > 0)
      trapfilter.setVbKeyword(s1);
    trapRule.setConditions(trapfilter);
    // At least one of source IPs, trap OID or varbind keyword must be set.
    if((trapfilter.getSourceIPs() == null || trapfilter.getSourceIPs().isEmpty()) && trapfilter.getTrapOID() == null && trapfilter.getVbKeyword() == null)
    {
      JOptionPane.showMessageDialog(dialog, "Conditions must not be all empty", "Error", 0);
      return;
    }
    RuleActions ruleactions = new RuleActions();
    s1 = dialog._sound.getText().trim();
    if(s1.length() > 0)
      ruleactions.setSoundAction(s1);
    s1 = dialog._emailTo.getText().trim();
    if(s1.length() > 0)
      ruleactions.setSendEmail(s1);
    s1 = dialog._command.getText().trim();
    if(s1.length() > 0)
      ruleactions.setCmdAction(s1);
    ruleactions.setIgnoreIt(dialog._ignore.isSelected());
    if(dialog._opOnTrap != null)
      ruleactions.setOpOnTrap(dialog._opOnTrap);
    // Actions are attached only when at least one is set. Otherwise the rule keeps null actions,
    // and performAction returns false.
    if(ruleactions.getSendEmail() != null || ruleactions.getSoundAction() != null || ruleactions.getCmdAction() != null || ruleactions.isIgnoreIt() || dialog._opOnTrap != null)
      trapRule.setActions(ruleactions);
    // This publishes the result that the opener reads after the modal dialog closes.
    dialog._rule = trapRule;
    dialog.dispose();
  }

  final RuleEditDialog dialog;
}
