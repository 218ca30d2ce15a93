/*
 * Callback pair that an owner calls when something is shown and when it is hidden.
 */
package egame.terminal.usersdk.database;

public interface VisibilityListener
{
  public abstract void onShow();
  
  public abstract void onHide();
  
}
