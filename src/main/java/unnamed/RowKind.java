package unnamed;

/**
 * Kinds of print template rows.
 */
enum RowKind {
	TableHeader, TableLine, TableFooter, NotFirstPageHeader, PageFooter
}
