/*
 * Single-method callback that delivers one string result to a listener.
 */
package app.listener;

public interface StringCallback
{
    void onValueReceived(String value);
}
