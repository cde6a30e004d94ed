/*
 * Serves the compiler's file requests from three layers: files written to memory during this
 * manager's life, then files under an optional source directory, then the platform's standard file
 * manager. The static block builds one shared standard file manager and fills in missing output
 * and source paths from the class path. Memory files live in fileObjects and are keyed by the URI
 * they would have on disk, so getFileForInput, getFileForOutput and list all compare against real
 * paths of the location. The class loader from getClassLoader reads class bytes back out through
 * list, so classes compiled to memory can be loaded.
 */
package com.weltevia.util.virtualfilesystem;

import com.weltevia.util.virtualfilesystem.FileObjectDecorator.FileType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.FileObject;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.apache.log4j.Logger;

public class MemoryFileManager implements JavaFileManager
{
   /**
    * Memory files made by getFileForOutput, as the JavaMemoryFile or MemoryFile wrappers; an entry
    * leaves the set only through that file's delete.
    */
   final Set fileObjects = new HashSet();
   private final File sourceDirectory;   
   
   static final Logger log = Logger.getLogger(MemoryFileManager.class);
   
   private static final String closedMessage = "Manager has been closed";
   /**
    * Matches one word character; used to find where a package path starts and to tell a whole file
    * name from the tail of a longer one.
    */
   private static final Pattern wordPattern = Pattern.compile("\\w");

   /**
    * Shared by all instances. It stays null when the tool provider yields no compiler.
    */
   private static StandardJavaFileManager standardFileManager;
   /**
    * Runs once per class load: logs compiler diagnostics at info level and makes sure CLASS_OUTPUT
    * and SOURCE_PATH hold a path when the platform leaves them unset.
    */
   static
   {
   	JavaCompiler oJavaCompiler = ToolProvider.getSystemJavaCompiler();
   	
   	if(oJavaCompiler == null)
   	{
   		log.debug("ToolProvider failed to retrieve compiler");
   	}

   	if(oJavaCompiler == null)
   	{
   		standardFileManager = null;
   	}
   	else
   	{
	   	standardFileManager = oJavaCompiler.getStandardFileManager(new DiagnosticListener() {

				@Override
				public void report(Diagnostic oDiagnostic) {
					if(log.isInfoEnabled())
					{
						log.info(oDiagnostic.getMessage(Locale.getDefault()));
					}
				}
	   		}, Locale.getDefault(), Charset.defaultCharset());
	
	   	// With no output path set, the first class path entry that is not a regular file becomes
	   	// CLASS_OUTPUT; the plain files before it are only counted.
	   	if(standardFileManager.getLocation(StandardLocation.CLASS_OUTPUT) == null)
	   	{
	   		File outputDirectory = null;
	  	  	
	  	  	final Iterable classPath = standardFileManager.getLocation(StandardLocation.CLASS_PATH);
	  	  	final int[] size = { 0 };
	
	   		for(Iterator i = classPath.iterator(); i.hasNext(); )
	   		{
	   			File f;
	   			if((f = (File)i.next()).isFile())
	   			{
	   				size[0]++;
	   			}
	   			else
	   			{
	   				outputDirectory = f;
	   				if(log.isDebugEnabled())
						{
							log.debug("Faux directory: " + f.getName());
						}
	   				break;
	   			}
	   		}
				
	  	  	// Wraps the class path as a Collection so the warnings below print its entries.
	  	  	final Collection classPathCollection = new AbstractCollection() {
	  	  		@Override
	  	  		public Iterator iterator() {
	  	  			return classPath.iterator();
	}
	  	  		@Override
	  	  		public int size() {
	  	  			return size[0];
	  	  		}
	  	  	};
	   		if(outputDirectory == null)
	   		{
	   			log.warn("Need a directory in classpath " + classPathCollection);
	   		}
	   		else
	   		{
					try {
						standardFileManager.setLocation(StandardLocation.CLASS_OUTPUT, Collections.singleton(outputDirectory));
					} catch (IOException e) {
						log.warn("Cannot set location from " + classPathCollection, e);
					}
	   		}
	   	}
	   	
	   	// Runs after the output step, so the source path copies whichever output path was set or
	   	// found there.
	   	if(standardFileManager.getLocation(StandardLocation.SOURCE_PATH) == null)
	   	{
				try {
					// Memory sources go beside the memory classes. The working folder would be listed
					// whole, since the JDK reads "" as that folder.
					standardFileManager.setLocation(StandardLocation.SOURCE_PATH, standardFileManager.getLocation(StandardLocation.CLASS_OUTPUT));
				} catch (IOException e) {
					log.warn("Cannot set source path", e);
				}
	   	}
   	}
   }
   

   /**
    * A null sourceDirectory turns off the source directory layer in list and getFileForInput.
    */
   public MemoryFileManager(File sourceDirectory)
   {
   	this.sourceDirectory = sourceDirectory;
   }
   

   /**
    * Nothing is buffered or held open, so closing and flushing have no work to do.
    */
   @Override
   public void close() {
   }

   @Override
   public void flush() {
   }

   /**
    * 
    * @return Classloader that loads items from memory
    */
   public ClassLoader getClassLoader(final Location location)
   {
		// Each call builds a new loader; classes it defines through defineClass belong to that
		// loader alone.
		return new ClassLoader()
		{
			@Override
			protected Class loadClass(String sName, boolean bResolve) throws ClassNotFoundException
			{
				Class oFoundClass;
				try
				{
					// Parent delegation first, so a class the parent can load never comes from
					// memory.
					oFoundClass = super.loadClass(sName, bResolve);
				}
				catch(ClassNotFoundException e)
				{
					if(log.isDebugEnabled())
					{
						log.debug("Loading " + sName + " from memory.  Location: " + location.getName());
					}
					
					int idx = sName.lastIndexOf('.');
					Set items = null;
					try
					{
						// Lists only CLASS files directly in the package; for "com.foo.Bar" the
						// package is "com.foo", and a name with no dot gives the package "".
						items = list(location, sName.substring(0, idx == -1 ? 0 : idx), Collections.singleton(JavaFileObject.Kind.CLASS), false);
						idx = sName.lastIndexOf('.');
						// For "com.foo.Bar" this gives "Bar.class".
						String searchForName = (idx == -1 ? sName : sName.substring(idx+1)) + JavaFileObject.Kind.CLASS.extension;
						
            for(Iterator iFileNames = items.iterator(); iFileNames.hasNext(); )
            {
            	JavaFileObject foundFile = (JavaFileObject)iFileNames.next();
            	String URIPath = foundFile.toUri().getPath();
            	
            	if(URIPath.endsWith(searchForName))
            	{
            		//Only accept a match on a whole file name, not the end of a longer one
            		if(URIPath.length() == searchForName.length() || !wordPattern.matcher(URIPath.substring(URIPath.length()-searchForName.length()-1, URIPath.length()-searchForName.length())).matches())
            		{
		            	// Copies the stream one byte at a time into a list, then into the array
		            	// defineClass needs.
		            	List bytes = new ArrayList();	            	
		            	InputStream reader = foundFile.openInputStream();
		            	int b;
		            	try
		            	{
	            		while((b = reader.read()) != -1)
		            	{
		            		bytes.add(new Byte((byte)b));
		            	}
		            	}
		            	finally
		            	{
		            		reader.close();
		            	}
		            	byte[] classBytes = new byte[bytes.size()];
	
		            	for(int c=0; c<classBytes.length; c++)
		            	{
		            		classBytes[c] = ((Byte)bytes.get(c)).byteValue();
		            	}
		            	
		            	if(log.isDebugEnabled())
		            	{
			            	log.debug(sName + ": " + classBytes.length + " byte(s)");
		            	}
	
		            	return defineClass(sName, classBytes, 0, classBytes.length);
            		}
            	}
            }
            if(log.isDebugEnabled())
            {
            	log.debug(sName + " not found in " + fileNames(items));
            }
            
						// Reached when no listed file's name matches, including when the package
						// lists nothing.
						throw new ClassNotFoundException(sName + " not found");
				}
				catch (IOException e1) {
					throw new RuntimeException("Error loading class from memory", e1);
				}
			}
			return oFoundClass;
		}
};
	}

	//Convenience method 
	private static List fileNames(Collection files)
	{
		List names = new ArrayList(files.size());
		for(Iterator i = files.iterator(); i.hasNext(); )
		{
			names.add(((JavaFileObject)i.next()).getName());
		}
		return names;
	}

	/**
	 * Memory files are matched by their parent directory against each package directory of the
	 * location, source directory files are found on disk, and standard files come from the
	 * platform manager. Each result is wrapped in JavaFileObjectDecorator with its FileType, which
	 * inferBinaryName later relies on.
	 */
	public Set list(Location location, String packageName, Set<Kind> kinds, boolean recurse) throws IOException {
		/*
		 * Memory items first, then the source directory, then the standard
		 * file manager.
		 */
		Set result = new HashSet();
		for(Iterator fileObjectsIterator = fileObjects.iterator(); fileObjectsIterator.hasNext(); )
		{
			FileObject possibleFileObject = (FileObject)fileObjectsIterator.next();
			// A module of the platform (not a StandardLocation) holds no memory file.
			if(possibleFileObject instanceof JavaFileObject && location instanceof StandardLocation)
			{
				JavaFileObject fileObject = (JavaFileObject)possibleFileObject;
				if(kinds.contains(fileObject.getKind()))
				{
					// A memory file matches when its parent directory equals a package directory
					// of the location, or lies below it when recurse is set. The break keeps one
					// file from being added once per root.
					for(Iterator packageDirs = packageDirectories(location, packageName).iterator(); packageDirs.hasNext(); )
					{
						File packageDir = (File)packageDirs.next();
						String path = new File(fileObject.toUri()).getParentFile().getPath();
						if(path.equals(packageDir.getPath()) || (recurse && path.startsWith(packageDir.getPath() + File.separator)))
						{
							if(log.isDebugEnabled())
							{
								log.debug("Found " + fileObject.getName() + " at " + path);
							}
							result.add(new JavaFileObjectDecorator(fileObject, FileType.MEMORY_FILE));
							break;
						}
					}
				}		
			}
		}
		
		if(sourceDirectory != null)
		{
			for(JavaFileObject sourceFile: standardFileManager.getJavaFileObjectsFromFiles(listMatchingFiles(resolvePackageDir(sourceDirectory, packageName), kinds, recurse)))
			{
				result.add(new JavaFileObjectDecorator(sourceFile, FileType.SRC_DIR_FILE));
			}
		}
		
		for(JavaFileObject standardFile: standardFileManager.list(location, packageName, kinds, recurse))
		{
			result.add(new JavaFileObjectDecorator(standardFile, FileType.STANDARD_FILE));
		}
				
	   	if(log.isDebugEnabled())
	   	{
	   		StringBuilder names = new StringBuilder();
	   		for(Iterator i = result.iterator(); i.hasNext(); )
	   		{
	   			names.append(((JavaFileObject)i.next()).toUri());
	   			if(i.hasNext())
	   			{
	   				names.append(", ");
	   			}
	   		}
	   		log.debug(kinds + " files in " + location + " in package '" + packageName + "': " + names);
	   	}
			
		// The caller gets a read-only view of the combined set.
		return Collections.unmodifiableSet(result);
	}

	/**
	 * Takes only the decorated objects list returns; any other JavaFileObject fails the cast with
	 * a ClassCastException.
	 */
	public String inferBinaryName(Location location, JavaFileObject oFile) 
	{
		String result;
		
		switch(((JavaFileObjectDecorator)oFile).getType())
		{
			case SRC_DIR_FILE:
				String path = new File(oFile.toUri()).getPath();
				String sourcePath = new File(sourceDirectory.toURI()).getPath();
				
				// Cuts the source directory off the front: with "/src" and "/src/com/foo/Bar.java"
				// this leaves "/com/foo/Bar.java".
				int length = sourcePath.length();
				String binaryPath = path.substring(length);
				//Find first word char for package start
			   	
				Matcher matcher = wordPattern.matcher(binaryPath);
				// Skips the leading separator, so the name starts at "c"; cutting at the last dot
				// and swapping separators then gives "com.foo.Bar".
				matcher.find();
				
				binaryPath = binaryPath.substring(matcher.start(), binaryPath.lastIndexOf('.'));
				result = binaryPath.replace(File.separatorChar, '.');
				break;
			case MEMORY_FILE:
		   	// Turns the memory file's URI back into a plain file so the standard manager can name
		   	// it from its path.
		   	result = standardFileManager.inferBinaryName(location, standardFileManager.getJavaFileObjectsFromFiles(Collections.singleton(new File(oFile.toUri()))).iterator().next());
				break;
			case STANDARD_FILE:
		   	result = standardFileManager.inferBinaryName(location, ((JavaFileObjectDecorator)oFile).getFileObject());
				break;
			default:
				throw new RuntimeException("Invalid type");
		}
		
		return result;
	}
   
	/**
	 * Every option is refused with an exception rather than reported as unhandled.
	 */
	public boolean handleOption(String sOption, Iterator args)  {
		throw new IllegalArgumentException("Can't handle options");
	}

	public boolean hasLocation(Location location)  {
		return standardFileManager.hasLocation(location);
	}

	
	/**
	 * Splits "com.foo.Bar" into package "com.foo" and relative name "Bar" plus the kind's
	 * extension; with no dot the package is "" and the whole name is used.
	 */
	public JavaFileObject getJavaFileForInput(Location location, String className, Kind kind) throws IOException  {
		int idx = className.lastIndexOf('.');
		return (JavaFileObject) getFileForInput(location, idx == -1 ? "" : className.substring(0, idx), className.substring(idx+1)+kind.extension);
	}

	
	/**
	 * Splits the class name the same way as getJavaFileForInput, then defers to getFileForOutput.
	 */
	public JavaFileObject getJavaFileForOutput(Location location, String className,
			Kind kind, FileObject sibling) throws IOException
	{
		int idx = className.lastIndexOf('.');
		return (JavaFileObject) getFileForOutput(location, idx == -1 ? "" : className.substring(0, idx), className.substring(idx+1)+kind.extension, sibling);
	}

	
	public FileObject getFileForInput(Location location, String packageName, String relativeName) throws IOException {
		if(log.isDebugEnabled())
		{
			log.debug("Getting for input: " + ("".equals(packageName) ? "" : packageName + '.') + relativeName);
		}

		// A module of the platform (not a StandardLocation) holds no file of this manager.
		if(!(location instanceof StandardLocation)) return standardFileManager.getFileForInput(location, packageName, relativeName);
		//Check memory first, then the source directory and then the standard file manager
		
      File classDir = (File)standardFileManager.getLocation(location).iterator().next();
      
      // Only the first entry of the location's path is searched for memory files, matching where
      // getFileForOutput puts new ones.
      File outputDirectory = resolvePackageDir(classDir, packageName);
			if(log.isDebugEnabled())
			{
				log.debug("Path: " + outputDirectory);
			}

	      URI searchFor = new File(outputDirectory, relativeName).toURI(); 
			if(log.isDebugEnabled())
			{
				log.debug("URI: " + searchFor);
			}
			
			// Memory files win over files on disk with the same URI.
			for(Iterator i = fileObjects.iterator(); i.hasNext(); )
			{
				FileObject oFile = (FileObject)i.next();
				if(oFile.toUri().equals(searchFor))
				{
					return oFile;
				}
			}
			
			if(sourceDirectory != null)
			{
				// A match here must be a regular file; a directory of that name falls through to
				// the standard manager.
				File srcFile = new File(resolvePackageDir(sourceDirectory, packageName), relativeName);
				if(srcFile.isFile())
				{
					return standardFileManager.getJavaFileObjectsFromFiles(Collections.singleton(srcFile)).iterator().next();
				}
			}
			
			return standardFileManager.getFileForInput(location, packageName, relativeName);
	}
	
	/**
	 * Gets a FileObject based on the location, package and relativeName.
	 * Returns the existing file if there is one, otherwise creates a memory file.
	 */
	public FileObject getFileForOutput(final Location location, String packageName, String relativeName, final FileObject sibling) throws IOException {

		FileObject existing;
		if((existing = getFileForInput(location, packageName, relativeName)) != null)
		{
			return existing;
		}
		
	  // Runs only when getFileForInput returned null; the new file goes under the first entry of
	  // the location's path.
	  File rootDirectory = (File)standardFileManager.getLocation(location).iterator().next();
		
	  File targetFile = new File(resolvePackageDir(rootDirectory, packageName), relativeName);
				if(log.isDebugEnabled())
				{
					log.debug("Creating mem file at " + targetFile.getPath() + "...");
				}

				// The array lets delete reach the wrapper, which is only built after the anonymous
				// MemoryFile exists.
				final FileObject[] oFileReference = new FileObject[1];
				final MemoryFile fileToReturn = new MemoryFile(targetFile) {
					/**
					 * Remove from file list if deleted
					 */
					@Override
					public boolean delete() {
						fileObjects.remove(oFileReference[0]);
						return true;
					}
				};
				// Names ending in the class or source extension get a JavaMemoryFile of that kind;
				// any other name stays a plain MemoryFile.
				oFileReference[0] =
					targetFile.getName().endsWith(Kind.CLASS.extension) ? new JavaMemoryFile(fileToReturn, Kind.CLASS) :
						targetFile.getName().endsWith(Kind.SOURCE.extension) ? new JavaMemoryFile(fileToReturn, Kind.SOURCE) :
							fileToReturn;
				// Registered before returning, so a later input lookup at the same URI finds this
				// file instead of making another.
				fileObjects.add(oFileReference[0]);
				return oFileReference[0];
			}

	
	/**
	 * Returns -1 for every option, meaning none is recognised.
	 */
	public int isSupportedOption(String option) {
		return -1;
	}


	/**
	 * Gives one package directory per entry of the location's path, in path order; for "com.foo"
	 * under "/out" that is "/out/com/foo".
	 */
	private static Set packageDirectories(final Location location, String packageName)
	{
		Set result = new LinkedHashSet();
		for(File resolvePackageDir : standardFileManager.getLocation(location))
		{
			File currentDir = resolvePackageDir;
			
			if(!packageName.equals(""))
			{
   			String[] packages;
   			for(int i=0, length=(packages=packageName.split("\\.")).length; i<length; i++)
   			{
   				currentDir = new File(currentDir, packages[i]);
   			}
			}
			
			// Made absolute so it compares with the absolute parent paths taken from memory file
			// URIs in list.
			result.add(currentDir.getAbsoluteFile());
		}
		return Collections.unmodifiableSet(result);
	}
	
	/**
	 * Unlike packageDirectories, this handles one root and accepts a null package, which returns
	 * the root unchanged.
	 */
	private static File resolvePackageDir(File rootDirectory, String packageName)
	{
		File currentDir = rootDirectory;
		if(packageName != null)
		{
			String[] packages;
			for(int i=0, length=(packages=packageName.split("\\.")).length; i<length; i++)
			{
				currentDir = new File(currentDir, packages[i]);
			}
		}
		return currentDir;
	}

	/**
	 * A missing or non-directory path gives an empty set; directories that pass KindFilter are
	 * descended into only when recurse is set.
	 */
	private static Set<File> listMatchingFiles(File directory, Set kinds, boolean recurse)
	{
		Set files = new HashSet();
		if(directory.isDirectory())
		{
			for(File listedFile : directory.listFiles(new KindFilter(kinds)))
			{
				if(listedFile.isDirectory())
				{
					if(recurse)
					{
						files.addAll(listMatchingFiles(listedFile, kinds, recurse));
					}
				}
				else
				{
					assert listedFile.isFile();
					files.add(listedFile);
				}
			}
		}
		return Collections.unmodifiableSet(files);
	}

	/**
	 * The modules of the platform come from the standard file manager, since Java 9 compiles
	 * against them.
	 */
	@Override
	public Iterable<Set<Location>> listLocationsForModules(Location location) throws IOException {
		return standardFileManager.listLocationsForModules(location);
	}

	@Override
	public String inferModuleName(Location location) throws IOException {
		return standardFileManager.inferModuleName(location);
	}

	@Override
	public boolean isSameFile(FileObject first, FileObject second) {
		// Two objects are the same file when their URIs are equal, whatever wrappers hold them.
		return first.toUri().equals(second.toUri());
	}
};
