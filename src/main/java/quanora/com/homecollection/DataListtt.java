package quanora.com.homecollection;

/**
 * Row model held by the home screens; it has no members.
 */
public class DataListtt {
}
