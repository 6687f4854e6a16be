/*
 * Carries one fetch outcome: its status, the data on success and a message on error. fetch posts
 * only SUCCESS or ERROR, never LOADING.
 */
package app.dream.com.data.model;

public class Resource<T> {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    public final T data;
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
