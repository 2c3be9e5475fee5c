package com.bea.ld;

import java.util.List;

/**
 * Stand-in for the data services platform's audit of a call (stubs/, see README.md).
 */
public class DataServiceAudit {

    private final List<DSPAuditRecord> records;

    public DataServiceAudit(List<DSPAuditRecord> records) {
        this.records = records;
    }

    public List<DSPAuditRecord> getAllRecords() {
        return records;
    }
}
