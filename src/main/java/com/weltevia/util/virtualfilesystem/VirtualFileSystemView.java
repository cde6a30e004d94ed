/*
 * Gives a Swing file chooser a view of a fixed set of files rather than the real disk, with "/" as
 * its home, default directory and only root. The constructor builds a map from each directory to
 * its direct children, so getFiles only looks up that map.
 */
package com.weltevia.util.virtualfilesystem;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * 
 * @deprecated
 */
@Deprecated 
public class VirtualFileSystemView extends FileSystemView {

	private static final Logger log = Logger.getLogger(VirtualFileSystemView.class);
	
	/**
	 * Provide a root
	 */
	private static final File root = new File("/");
	
	/**
	 * Maps a parent File to the set of its direct children; the top entry sits under the null key.
	 */
	private final Map filesByParent = new HashMap();

	public VirtualFileSystemView(Set files) {
		if(log.isDebugEnabled())
		{
			log.debug("Creating view with files: " + files);
		}
		
		/*
		 * Registers each file under its parent, then each parent under its own
		 * parent, up to the top
		 */
		
		for(Iterator i = files.iterator(); i.hasNext(); )
		{
			File file = (File)i.next();
			File parent;
			// For "/a/b/c.txt" this records c.txt under "/a/b", "/a/b" under "/a", "/a" under "/",
			// and "/" under null.
			do
			{
				parent = file.getParentFile();
				Set members;
				if((members = (Set)filesByParent.get(parent)) == null)
				{
					filesByParent.put(parent, members = new HashSet());
				}
				members.add(file);
				file = parent;
			}
			while(parent != null);
		}
	}
	
	@Override
	public File createNewFolder(File containingDir) {
		return null;
	}

	@Override
	public File getDefaultDirectory() {
		return getHomeDirectory();
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding) {
		// A directory no file was registered under has no entry, so it yields an empty array.
		Collection coll = (Collection)filesByParent.get(dir);
		try
		{
			coll.toArray(new File[coll.size()]);
		}
		catch(NullPointerException e)
		{
			return new File[0];
		}
		return (File[])coll.toArray(new File[coll.size()]);
	}

	@Override
	public File getHomeDirectory() {
		return root;
	}

	@Override
	public File getParentDirectory(File dir) {
		if(getHomeDirectory().equals(dir))
		{
			return null;
		}
		return dir.getParentFile();
	}

	@Override
	public File[] getRoots() {
		return new File[] { getHomeDirectory() };
	}

	@Override
	public boolean isRoot(File f) {
		return root.equals(f);
	}
	




}
