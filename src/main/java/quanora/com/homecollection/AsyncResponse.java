/*
 * Callback with one method that receives a finished operation's output as a string.
 */
package quanora.com.homecollection;

public interface AsyncResponse {
    void processFinish(String output);
}
