/*
 * Reply to a record request, its status and URL kept as received; it is never stored.
 */
package app.dream.com.data.model.liveChannels;

public class RecordResponse {
    public String status;
    public String url;
}
