package quanora.com.homecollection;

/**
 * Row model held by the home screens; nothing is stored in it yet.
 */
public class DataListtt {
}
