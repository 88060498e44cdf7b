/*
 * Holds one centre's ID and name, which Gson fills from the JSON keys CentreID and CentreName. A
 * list of centres is parsed through getJsonArrayType.
 */
package quanora.com.homecollection;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Gson model of one centre record, listed in the login type dialog.
 */
public class Center implements Serializable {

    @SerializedName("CentreID")
    public String centreID;
    @SerializedName("CentreName")
    public String centreName;

    public String getCentreID() {
        return centreID;
    }

    public String getCentreName() {
        return centreName;
    }

    /**
     * Gson needs this Type to parse a JSON array into Collection<Center>. The TypeToken subclass
     * keeps the generic argument that erasure would otherwise drop.
     */
    public static Type getJsonArrayType() {
        return new CenterListType().getType();
    }

    static class CenterListType extends TypeToken<Collection<Center>> {
    }
}
