/*
 * Optional step that attaches a FilterRule before filtration; it writes the field on the given
 * filter, and build returns that same object.
 */
package com.galrelor.sdk.call;

import com.galrelor.sdk.call.rule.FilterRule;

public class CallFilterBuilder {

    private final CallFilter mCallFilter;

    private CallFilterBuilder(CallFilter callFilter) {
        mCallFilter = callFilter;
    }

    public static CallFilterBuilder newBuilder(CallFilter callFilter) {
        return new CallFilterBuilder(callFilter);
    }

    public CallFilterBuilder setFilterRule(FilterRule filterRule) {
        mCallFilter.mFilterRule = filterRule;
        return this;
    }

    public CallFilter build() {
        return mCallFilter;
    }
}
