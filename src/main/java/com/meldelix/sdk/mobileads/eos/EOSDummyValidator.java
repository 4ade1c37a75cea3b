/*
 * Validator that returns a fresh AdValidation without reading the assignment, attaching JSON or
 * reporting anything.
 */
package com.meldelix.sdk.mobileads.eos;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdValidation;

public class EOSDummyValidator implements EOSJsonValidator {
    
    @Override
    public AdValidation validateAndProcessJsonVariable(EOSAssignment eosAssignment, AdReportService reportService) {
        return new AdValidation();
    }
}
