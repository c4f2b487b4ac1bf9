/*
 * Root BranchFinder element whose Branches list is parsed into BranchInfo entries.
 */
package ie.calronia.api.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root( name = "BranchFinder" )
public class BranchInfoList
{
	@ElementList( name = "Branches" )
	public List< BranchInfo > branchInfoList;
}
