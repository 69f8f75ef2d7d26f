/*
 * Holds the table and column names plus the create and drop statements used by the helper and the
 * data source.
 */
package com.drabeto.screentranslator.snaptranslator.Database;

public class FNCY_TableData {
    public static final String TABLE_NAME = "STTTable";
    public static final String COLUMN_STTOrig = "STTOrig";
    public static final String COLUMN_STTTrans = "STTTrans";
    public static final String COLUMN_STTSourceCode = "STTSourceCode";
    public static final String COLUMN_STTTargetCode = "STTTargetCode";
    public static final String COLUMN_STTType = "STTType";

    /**
     * No key column is declared, so rows are identified by SQLite's implicit rowid.
     */
    public static final String SQL_CREATE=
            "CREATE TABLE " + TABLE_NAME + " ( "+
            COLUMN_STTOrig + " TEXT , " +
            COLUMN_STTTrans + " TEXT , " +
                    COLUMN_STTSourceCode+" TEXT , "+
            COLUMN_STTTargetCode+" TEXT , "+
            COLUMN_STTType+" INTEGER" +
            "); ";

    public static final String SQL_DELETE="DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * Readers look columns up by name, so this order is not relied on.
     */
    public static final String[] ALL_COLUMNS = new String[] {"rowid" ,COLUMN_STTOrig ,COLUMN_STTTrans , COLUMN_STTSourceCode , COLUMN_STTTargetCode, COLUMN_STTType};
}
