/*
 * Keeps an ordered list of clocks inside preferences handled by PrefsBase. It loads them from and
 * saves them to a "clocks" array node, one settings object per clock, so a clock keeps the same
 * index after a save and a load.
 */
package com.vm.clock;

import com.vm.prefs.PrefsBase;
import com.vm.values.JsonFactory;
import com.vm.values.ValuesHolder;
import java.util.ArrayList;
import java.util.List;

public final class ClockConfig extends PrefsBase {
    private JsonFactory values;
    private List clocks;

    public ClockConfig(JsonFactory values) {
        super(values);
        this.values = values;
        this.clocks = new ArrayList();
    }

    public ClockConfig(JsonFactory values, String json) {
        super(values, json);
        this.values = values;
    }

    /**
     * Grows the list with default clocks until index i exists. With two clocks, clockAt(4) appends
     * three and returns the last, and a negative index is passed to get unchanged.
     */
    public final Clock clockAt(int i) {
        while (i >= this.clocks.size()) {
            Clock clock = new Clock();
            this.clocks.add(clock);
        }
        return (Clock) this.clocks.get(i);
    }

    @Override
    protected final void load() {
        super.load();
        // The list is replaced rather than appended to, and a missing "clocks" node leaves it
        // empty.
        this.clocks = new ArrayList();
        ValuesHolder values = readNode("clocks");
        if (values != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                this.clocks.add(Clock.fromSettings(values.getChildAt(i)));
            }
        }
    }

    @Override
    protected final void save() {
        super.save();
        ValuesHolder s = this.values.newArray();
        // Clocks are written in list order, which is the order load reads them back.
        for (Clock next : (List<Clock>) this.clocks) {
            s.add(next.toSettings(this.values));
        }
        writeNode("clocks", s);
    }
}
