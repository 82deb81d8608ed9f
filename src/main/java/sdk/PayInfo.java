package sdk;

/**
 * 计费代码，按道具编号取值。真实的计费代码不在仓库中，这里是占位代码
 * 
 */
public class PayInfo {
	/** 移动、联通计费代码 */
	public static final String[] LEASE_PAYCODE = { "000", "001", "002", "003",
			"004", "005", "006", "007", "008", "009", "010", "011", "012" };
	/** 爱游戏道具别名 */
	public static final String[] LEASE_PAYCODE1 = { "TOOLS00", "TOOLS01",
			"TOOLS02", "TOOLS03", "TOOLS04", "TOOLS05", "TOOLS06", "TOOLS07",
			"TOOLS08", "TOOLS09", "TOOLS10", "TOOLS11", "TOOLS12" };
}
