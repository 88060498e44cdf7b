/*
 * Holds the SOAP service address used as the request URL.
 */
package quanora.com.homecollection;

public class IPAddressForProApp {


    public static String IpAddress = "https://homecollection.example:88/wellness/HomeCollection/Services/PhlebotomistAndDelevery.asmx";

}
