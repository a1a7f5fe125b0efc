// Build step (gmavenplus, generate-sources): Maven puts no AAR on a class path, and nothing here
// runs the Android Gradle plugin. So this script unpacks every resolved AAR under target/aars,
// points the artifact at its classes.jar, runs Debian's aapt once over the app's and the AARs'
// resources (R classes of every package plus the resource apk), and writes the config that
// Robolectric reads from the test class path.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(aars, "${artifact.groupId}-${artifact.artifactId}")
    if (!dir.exists()) {
        unzip(artifact.file, dir)
        fixResources(new File(dir, 'res'))
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        artifact.file = classes
        artifact.artifactHandler = jarHandler
        if (artifact.scope == 'runtime') artifact.scope = 'compile'
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def unzip(File zip, File dest) {
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// aapt v1 refuses three forms that the newer AAR tool chains write.
def fixResources(File res) {
    if (!res.exists()) return
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/(<declare-styleable[\s\S]*?<\/declare-styleable>)/) { all, block ->
                block.replaceAll(/<attr[^>]*name="android:[^>]*>/) { tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
            }
        }
        if (f.parentFile.name.startsWith('layout')) fixed = fixed.replace('"@id/', '"@+id/')
        if (fixed != text) f.write(fixed, 'UTF-8')
    }
}

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
           '-I', project.properties['framework.res'], '-J', gen.path, '-F', apk.path,
           '-S', new File(project.basedir, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(project.basedir, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def out = new StringBuilder()
proc.waitForProcessOutput(out, out)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed:\n" + out)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\n" +
        "android_resource_apk=${apk.path}\n" +
        "android_custom_package=com.gardatia.online\n"
