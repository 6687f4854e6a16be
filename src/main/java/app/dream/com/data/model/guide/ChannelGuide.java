/*
 * One guide entry from the portal guide call, with its times kept as the strings received.
 */
package app.dream.com.data.model.guide;

public class ChannelGuide {
    public String title;
    public String start;
    public String end;
}
