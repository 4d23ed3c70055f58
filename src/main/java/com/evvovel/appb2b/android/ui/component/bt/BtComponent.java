package com.evvovel.appb2b.android.ui.component.bt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovel.appb2b.android.R;
import com.evvovel.appb2b.android.adapter.data.ButtonValue;
import com.evvovel.appb2b.android.adapter.data.PrinterValue;
import com.evvovel.appb2b.android.adapter.model.AdapterDataButtonPrimary;
import com.evvovel.appb2b.android.adapter.model.AdapterDataPrinter;
import com.evvovel.appb2b.android.bt.Communication;
import com.evvovel.appb2b.android.bt.PrinterSettingManager;
import com.starmicronics.stario.PortInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import it.pelvevo.tsupportlibrary.adapter.HomeAdapter;
import it.pelvevo.tsupportlibrary.adapter.model.AdapterDataGenericElement;

/**
 * The Bluetooth printer panel: lists the printers found, prints the text on the chosen one and
 * saves it, or prints straight on the saved one.
 */
public class BtComponent extends RelativeLayout {
    private static final int TIMEOUT = 10000;

    private final Object lock = new Object();

    private View loading;
    private RecyclerView list;

    private BtComponentDelegate delegate;
    private String textToPrint;

    public BtComponent(Context context) {
        super(context);
        initControl(context);
    }

    public BtComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context);
    }

    public BtComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context);
    }

    public BtComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initControl(context);
    }

    private void initControl(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_bt, this);

        loading = findViewById(R.id.loading);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setDelegate(BtComponentDelegate delegate){
        this.delegate = delegate;
    }

    public void setTextToPrint(String textToPrint) {
        this.textToPrint = textToPrint;
    }

    public void startLoading() {
        loading.setVisibility(VISIBLE);
        list.setVisibility(GONE);
    }

    public void stopLoading() {
        loading.setVisibility(GONE);
        list.setVisibility(VISIBLE);
    }

    /**
     * One row per printer, all sharing one selection, then the print, search again and close
     * buttons. No printer is chosen at first.
     */
    public void setPrinters(final List<PortInfo> printers) {
        final MutableLiveData<Integer> selected = new MutableLiveData<>();
        selected.setValue(-1);

        List<AdapterDataGenericElement> data = new ArrayList<>();
        for (int i = 0; i < printers.size(); i++) {
            final int id = i;
            data.add(new AdapterDataPrinter(new PrinterValue(id, printers.get(i).getPortName(), selected, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.setValue(id);
                }
            })));
        }
        data.add(new AdapterDataButtonPrimary(new ButtonValue(getContext().getString(R.string.bt_print), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.getValue() >= 0) {
                    print(printers.get(selected.getValue()).getPortName());
                }
            }
        })));
        data.add(new AdapterDataButtonPrimary(new ButtonValue(getContext().getString(R.string.bt_rescan), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.rescan();
                }
            }
        })));
        data.add(new AdapterDataButtonPrimary(new ButtonValue(getContext().getString(R.string.bt_close), new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        })));
        list.setAdapter(new HomeAdapter(data));
    }

    public void printWithDefault() {
        print(new PrinterSettingManager(getContext()).getPrinterSettings());
    }

    /**
     * Sends the text, in the receipt code page, to the port; on success the port is saved as the
     * default. The panel closes either way.
     */
    private void print(final String portName) {
        startLoading();
        byte[] commands = (textToPrint == null ? "" : textToPrint).getBytes(Charset.forName("Cp858"));
        Communication.sendCommands(lock, commands, portName, "", TIMEOUT, getContext(), new Communication.SendCallback() {
            @Override
            public void onStatus(boolean result) {
                stopLoading();
                if (result) {
                    new PrinterSettingManager(getContext()).savePrinterSettings(portName);
                } else {
                    Toast.makeText(getContext(), R.string.bt_print_failed, Toast.LENGTH_LONG).show();
                }
                setVisibility(GONE);
            }
        });
    }
}
