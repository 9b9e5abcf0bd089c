package unnamed;

/**
 * 将路径转换委托给 RequestHandler 的适配器。
 */
class StringMapperAdapter extends RedoManager {
	private final RequestHandler owner;

	StringMapperAdapter(RequestHandler owner) {
		this.owner = owner;
	}

	/**
	 *     将路径转换为本地路径。  
	 * @param argPath  要转换的文件名
	 * @return         转换后的文件名
	 */
	public final String describe(String argPath) {
		return owner.resolveLocalPath(argPath);
	}
}
