/*
 * One gallery entry: a file path and whether the user has selected it, false by default.
 */
package quanora.com.homecollection;

public class CustomGallery {

    public String sdcardPath;

    public boolean isSeleted = false;
}
