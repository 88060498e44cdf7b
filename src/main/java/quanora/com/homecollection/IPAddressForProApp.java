package quanora.com.homecollection;

public class IPAddressForProApp {


    public static String IpAddress = "http://homecollection.example:88/wellness/HomeCollection/Services/PhlebotomistAndDelevery.asmx";

}
