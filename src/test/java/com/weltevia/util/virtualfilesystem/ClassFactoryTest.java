/*
 * Tests of in-memory compilation: ClassFactory compiling sources given as file-to-text pairs into
 * a class loader, MemoryFileManager listing its output files by package, and VirtualFileSystemView
 * over a fixed set of files.
 */
package com.weltevia.util.virtualfilesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.StandardLocation;

import org.junit.Test;

/**
 * Sources compiled in memory load through the class loader the factory returns; the file system
 * view over a set of files lists them.
 */
public class ClassFactoryTest {

    @Test
    public void compilesItsOwnSample() {
        assertTrue(ClassFactory.testVirtualCompilation());
    }

    /**
     * Greeter uses the package-private Name, so both sources have to be compiled together and
     * loaded through one loader for the call to work.
     */
    @Test
    public void compilesAndLoadsClassesThatUseEachOther() throws Exception {
        Map<File, String> code = new HashMap<File, String>();
        code.put(new File("demo/Greeter.java"),
            "package demo; public class Greeter { public String toString() { return new Name() + \"!\"; } }");
        code.put(new File("demo/Name.java"),
            "package demo; class Name { public String toString() { return \"hello\"; } }");
        // The loader must find demo.Greeter by its binary name; its toString joins Name's text
        // with "!", giving "hello!".
        ClassLoader loader = ClassFactory.getBuilder(new CompilationSpec(code, Collections.emptyList(), null));
        assertEquals("hello!", loader.loadClass("demo.Greeter").getDeclaredConstructor().newInstance().toString());
    }

    /**
     * memdemox begins with memdemo, so matching by string prefix would list both files; the
     * expected count of one shows the match is by package.
     */
    @Test
    public void recursiveListingLeavesOutASiblingPackageSharingThePrefix() throws Exception {
        MemoryFileManager files = new MemoryFileManager(null);
        JavaFileObject greeter = files.getJavaFileForOutput(StandardLocation.CLASS_OUTPUT, "memdemo.Greeter", Kind.CLASS, null);
        // Asking for an output file is enough to create it in the manager; nothing is written to
        // it.
        files.getJavaFileForOutput(StandardLocation.CLASS_OUTPUT, "memdemox.Name", Kind.CLASS, null);
        Set<?> listed = files.list(StandardLocation.CLASS_OUTPUT, "memdemo", Collections.singleton(Kind.CLASS), true);
        assertEquals(1, listed.size());
        assertEquals(greeter.toUri(), ((JavaFileObject) listed.iterator().next()).toUri());
    }

    /**
     * The view's only file is a .java file; asked for the files inside it, the view returns an
     * empty array.
     */
    @Test
    public void viewListsNoFilesInAPlainFile() {
        File file = new File("/demo/Greeter.java");
        VirtualFileSystemView view = new VirtualFileSystemView(new HashSet<File>(Collections.singleton(file)));
        assertEquals(0, view.getFiles(file, true).length);
    }
}
