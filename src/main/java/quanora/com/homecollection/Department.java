/*
 * Gson model of one employee record at a centre. Each public String field is bound to a JSON key
 * by @SerializedName, and a static helper supplies the generic Type needed to read a JSON array of
 * such records as Collection<Department>.
 */
package quanora.com.homecollection;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Serializable, so instances can travel in an Intent or Bundle as a Serializable extra.
 */
public class Department implements Serializable {

    /**
     * Key names are matched exactly, case included; a key absent from the JSON leaves its field
     * null.
     */
    @SerializedName("CentreID")
    public String centreID;
    @SerializedName("Hospital_ID")
    public String hospital_ID;
    @SerializedName("EmpName")
    public String empName;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("EmployeeID")
    public String employeeID;
    @SerializedName("Centre")
    public String centre;


    public String getCentreID() {
        return centreID;
    }

    public void setCentreID(String centreID) {
        this.centreID = centreID;
    }

    public String getHospital_ID() {
        return hospital_ID;
    }

    public void setHospital_ID(String hospital_ID) {
        this.hospital_ID = hospital_ID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }


    /**
     * For example, gson.fromJson(jsonArrayText, Department.getJsonArrayType()) yields a
     * Collection<Department>; each call makes a new token.
     */
    public static Type getJsonArrayType() {
        return new DepartmentListType().getType();
    }

    /**
     * Subclassing TypeToken keeps the Collection<Department> type argument, which erasure would
     * drop from a plain class literal.
     */
    static class DepartmentListType extends TypeToken<Collection<Department>> {
    }

}
