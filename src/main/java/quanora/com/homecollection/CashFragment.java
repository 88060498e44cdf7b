/*
 * Shows the cash payment layout and, once the host activity exists, looks up its COD button and
 * attaches a click listener to it.
 */
package quanora.com.homecollection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class CashFragment extends Fragment {

    Button cod;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cash, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is found through the activity's view hierarchy, which contains this
        // fragment's inflated view by the time onActivityCreated runs; if the id is absent, the
        // lookup yields null.
        cod = (Button) getActivity().findViewById(R.id.button9);

        cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
