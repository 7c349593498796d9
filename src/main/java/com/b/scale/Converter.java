package com.b.scale;

import com.calc.scale.impl.ConverterImpl;
import com.b.scale.size.Size;
import com.vm.time.DateTime;
import com.vm.time.TimeZoneHolder;

public final class Converter {

    private ConverterImpl delegate;

    public Converter(Size onscreenSize, TimeZoneHolder timeZoneHolder) {
        this.delegate = new ConverterImpl(onscreenSize, timeZoneHolder);
    }

    /**
     * Both directions always pass Scale.SMALL, so no other Scale value is reachable through this
     * class.
     */
    public final DateTime convertForward(DateTime time) {
        return this.delegate.convertForward(Scale.SMALL, time);
    }

    public final DateTime convertBackward(DateTime time) {
        return this.delegate.convertBackward(Scale.SMALL, time);
    }
}
