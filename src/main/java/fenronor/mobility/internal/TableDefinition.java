package fenronor.mobility.internal;

public interface TableDefinition {
    String getUpgradeSql();
    String getCreateSql();
}
