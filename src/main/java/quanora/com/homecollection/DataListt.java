package quanora.com.homecollection;

/**
 * The logged-in employee, as LoginActivity reads it from the Login reply.
 */
public class DataListt {

    String emp;

    public void setEmp(String emp) {
        this.emp = emp;
    }
}
