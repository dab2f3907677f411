/*
 * Stand-in for Google Drive's REST server (Drive API v3 at www.googleapis.com), which cannot be had
 * here. It keeps one Drive in a folder: each item is <id>.json (its metadata) and, for a file, <id>
 * (its content); an item is there while its <id>.json is. It answers the requests the app's Drive
 * client (google-api-services-drive on NetHttpTransport) makes:
 *   GET    /drive/v3/files?q=&fields=&spaces=   files.list; q takes the terms the app writes, joined
 *          by "and": 'x' in parents, name = 'x', mimeType = 'x', trashed = true|false
 *   POST   /drive/v3/files                      files.create with metadata only (a folder)
 *   GET    /drive/v3/files/<id>[?alt=media]     files.get: the metadata, or the content
 *   GET    /download/drive/v3/files/<id>?alt=media   the content, where the client fetches it
 *   PATCH  /drive/v3/files/<id>                 files.update of the metadata
 *   DELETE /drive/v3/files/<id>                 files.delete
 *   POST|PATCH /upload/drive/v3/files[/<id>]?uploadType=resumable, then PUT to the session it
 *          opens: files.create / files.update with media, uploaded as the client does
 * "fields" picks the parts of an answer; errors come as Drive's JSON errors (404 for a missing id).
 * Only requests carrying a token Play services issued (PlayServices) are let in.
 *
 * The app's Drive client still calls https://www.googleapis.com. start() sets this machine's network
 * the way a phone's proxy setting and an installed certificate do: the JVM's ProxySelector sends
 * www.googleapis.com to this server's proxy port (a CONNECT tunnel to its HTTPS port), and
 * HttpsURLConnection's default SSL socket factory trusts this server's certificate for that name
 * (made once per run with the JDK's keytool). stop() puts both back. Used only by the start command
 * and the tests.
 */
package device

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.security.Provider
import java.security.Security
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import kotlin.concurrent.thread

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves a look-alike of Drive v3 over HTTPS from a folder, where each item is <id>.json (its
 * metadata) plus <id> (its content) unless it is a folder. A request arrives through the CONNECT
 * tunnel on the proxy socket and must carry a token that PlayServices knows. route then runs,
 * under a lock on the server, and hands it to list, create, update, delete, sendContent or
 * receive, and select cuts each answer down to the requested fields. A resumable upload keeps its
 * bytes in uploads from the opening POST or PATCH until the final PUT. The constructor replaces
 * the JVM's proxy selector and default SSL socket factory, and only stop puts them back.
 */
class DriveServer private constructor(val folder: File) {

    /**
     * Robolectric puts Conscrypt first among the JVM's security providers, and the JDK's TLS cannot
     * set itself up with Conscrypt's EC parameters: while this server runs, it goes last.
     */
    private val conscrypt: Provider? = Security.getProvider("Conscrypt")?.also {
        Security.removeProvider(it.name)
        Security.addProvider(it)
    }
    private val tls = tls()
    private val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val previousSelector: ProxySelector? = ProxySelector.getDefault()
    private val previousFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val uploads = HashMap<String, Upload>()

    /** A resumable upload: what it creates or updates, and the bytes received so far. */
    private class Upload(val fileId: String?, val metadata: JSONObject, val fields: String?) {
        val content = ByteArrayOutputStream()
    }

    private class DriveError(val code: Int, val reason: String, message: String) : Exception(message)

    init {
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.createContext("/") { serve(it) }
        https.start()
        thread(isDaemon = true, name = "drive-proxy") { accept() }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == HOST) listOf(Proxy(Proxy.Type.HTTP, proxy.localSocketAddress))
                else previousSelector?.select(uri) ?: listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
    }

    /** Takes this machine's network settings back and stops answering. */
    fun stop() {
        ProxySelector.setDefault(previousSelector)
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory)
        proxy.close()
        https.stop(0)
        conscrypt?.let {
            Security.removeProvider(it.name)
            Security.insertProviderAt(it, 1)
        }
    }

    // --- the proxy: a CONNECT tunnel to www.googleapis.com:443, which is this server's HTTPS port

    private fun accept() {
        while (true) {
            val client = try { proxy.accept() } catch (e: IOException) { return }
            thread(isDaemon = true, name = "drive-tunnel") { tunnel(client) }
        }
    }

    private fun tunnel(client: Socket) {
        client.use {
            val input = client.getInputStream()
            val out = client.getOutputStream()
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) {
                val b = input.read()
                if (b < 0) return
                head.append(b.toChar())
            }
            if (!head.startsWith("CONNECT $HOST:443 ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            Socket(InetAddress.getLoopbackAddress(), https.address.port).use { server ->
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                val back = thread(isDaemon = true) { pipe(server.getInputStream(), out); runCatching { client.shutdownOutput() } }
                pipe(input, server.getOutputStream())
                runCatching { server.shutdownOutput() }
                back.join()
            }
        }
    }

    private fun pipe(from: InputStream, to: OutputStream) {
        try {
            from.copyTo(to)
        } catch (e: IOException) {
            // the other side closed
        }
    }

    // --- Drive v3

    private fun serve(exchange: HttpExchange) {
        try {
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            if (token == null || PlayServices.accountOf(token) == null) {
                throw DriveError(401, "authError", "Request had invalid authentication credentials.")
            }
            // NetHttpTransport sends PATCH as POST with this header
            val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
            val query = params(exchange.requestURI.rawQuery)
            var body = exchange.requestBody.readBytes()
            if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") body = GZIPInputStream(body.inputStream()).readBytes()
            synchronized(this) { route(exchange, method, exchange.requestURI.path, query, body) }
        } catch (e: DriveError) {
            val error = JSONObject().put("code", e.code).put("message", e.message)
                .put("errors", JSONArray().put(JSONObject().put("domain", "global").put("reason", e.reason).put("message", e.message)))
            send(exchange, e.code, JSONObject().put("error", error))
        } finally {
            exchange.close()
        }
    }

    private fun route(exchange: HttpExchange, method: String, path: String, query: Map<String, String>, body: ByteArray) {
        val fields = query["fields"]
        when {
            path == FILES && method == "GET" -> send(exchange, 200, list(query["q"], query["spaces"], fields))
            path == FILES && method == "POST" -> send(exchange, 200, select(create(metadata(body), null), fields ?: FILE_FIELDS))
            path.startsWith("$FILES/") -> {
                val id = path.removePrefix("$FILES/")
                when (method) {
                    "GET" -> if (query["alt"] == "media") sendContent(exchange, id) else send(exchange, 200, select(item(id), fields ?: FILE_FIELDS))
                    "PATCH" -> send(exchange, 200, select(update(id, metadata(body), null), fields ?: FILE_FIELDS))
                    "DELETE" -> delete(id).also { send(exchange, 204, null) }
                    else -> throw DriveError(405, "methodNotAllowed", "Method not allowed.")
                }
            }
            path.startsWith("$DOWNLOAD/") && method == "GET" && query["alt"] == "media" -> sendContent(exchange, path.removePrefix("$DOWNLOAD/"))
            path == UPLOAD || path.startsWith("$UPLOAD/") -> {
                val fileId = path.removePrefix(UPLOAD).removePrefix("/").ifEmpty { null }
                val session = query["upload_id"]
                when {
                    session != null && method == "PUT" -> receive(exchange, session, body)
                    query["uploadType"] != "resumable" -> throw DriveError(400, "badRequest", "Unsupported upload type.")
                    (fileId == null && method == "POST") || (fileId != null && method == "PATCH") -> {
                        if (fileId != null) item(fileId)
                        val id = UUID.randomUUID().toString().replace("-", "")
                        uploads[id] = Upload(fileId, metadata(body), fields)
                        exchange.responseHeaders.add("Location", "https://$HOST$path?uploadType=resumable&upload_id=$id")
                        send(exchange, 200, null)
                    }
                    else -> throw DriveError(405, "methodNotAllowed", "Method not allowed.")
                }
            }
            else -> throw DriveError(404, "notFound", "Not found.")
        }
    }

    /**
     * Unlike Drive, which pages its results and returns a nextPageToken, this answer holds every
     * matching item at once: pageSize and pageToken are never read, and q is understood only as
     * far as Query parses it.
     */
    private fun list(q: String?, spaces: String?, fields: String?): JSONObject {
        val test = q?.let { Query(it).parse() }
        val inDrive = spaces == null || spaces.split(',').any { it.trim() == "drive" }
        val files = folder.listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .map { JSONObject(it.readText()) }
            .filter { inDrive && (test == null || test(it)) }
            .sortedWith(compareBy({ it.getString("createdTime") }, { it.getString("id") }))
        val answer = JSONObject().put("kind", "drive#fileList").put("incompleteSearch", false).put("files", JSONArray(files))
        return select(answer, fields ?: "kind,incompleteSearch,files($FILE_FIELDS)")
    }

    /**
     * An item created without parents keeps an empty parents array here, whereas Drive puts it in
     * the root of My Drive.
     */
    private fun create(metadata: JSONObject, content: ByteArray?): JSONObject {
        val parents = metadata.optJSONArray("parents") ?: JSONArray()
        for (i in 0 until parents.length()) item(parents.getString(i))
        val now = now()
        val item = JSONObject()
            .put("kind", "drive#file")
            .put("id", UUID.randomUUID().toString().replace("-", ""))
            .put("name", metadata.optString("name", "Untitled"))
            .put("mimeType", metadata.optString("mimeType", "application/octet-stream"))
            .put("parents", parents)
            .put("trashed", false)
            .put("createdTime", now)
            .put("modifiedTime", now)
        if (metadata.has("description")) item.put("description", metadata.getString("description"))
        if (item.getString("mimeType") != FOLDER) write(item, content ?: ByteArray(0))
        save(item)
        return item
    }

    private fun update(id: String, metadata: JSONObject, content: ByteArray?): JSONObject {
        val item = item(id)
        // The addParents and removeParents query parameters are not read, so an update here never
        // moves an item, as Drive's files.update can.
        for (key in listOf("name", "description", "mimeType", "trashed")) if (metadata.has(key)) item.put(key, metadata.get(key))
        if (content != null) write(item, content)
        item.put("modifiedTime", now())
        save(item)
        return item
    }

    /**
     * Only the item's own two files are removed, so deleting a folder leaves its children in
     * place, whereas Drive deletes them with it.
     */
    private fun delete(id: String) {
        item(id)
        File(folder, "$id.json").delete()
        File(folder, id).delete()
    }

    private fun sendContent(exchange: HttpExchange, id: String) {
        val item = item(id)
        if (item.getString("mimeType") == FOLDER) throw DriveError(403, "fileNotDownloadable", "Only files with binary content can be downloaded.")
        exchange.responseHeaders.add("Content-Type", item.getString("mimeType"))
        send(exchange, 200, File(folder, id).readBytes())
    }

    /** A PUT of a resumable upload's bytes: "Content-Range: bytes a-b/total" (or "*\/total"). */
    private fun receive(exchange: HttpExchange, session: String, body: ByteArray) {
        val upload = uploads[session] ?: throw DriveError(404, "notFound", "Upload session not found.")
        // Each chunk is appended as it arrives and the start offset in Content-Range is not read,
        // so a chunk that is sent again is stored twice. Drive places each chunk at the offset its
        // Content-Range gives.
        upload.content.write(body)
        val total = exchange.requestHeaders.getFirst("Content-Range")?.substringAfter('/')?.toLongOrNull()
        val received = upload.content.size().toLong()
        if (total != null && received < total) {
            if (received > 0) exchange.responseHeaders.add("Range", "bytes=0-${received - 1}")
            send(exchange, 308, null)
            return
        }
        uploads.remove(session)
        val content = upload.content.toByteArray()
        val item = if (upload.fileId == null) create(upload.metadata, content) else update(upload.fileId, upload.metadata, content)
        send(exchange, 200, select(item, upload.fields ?: FILE_FIELDS))
    }

    private fun item(id: String): JSONObject {
        val file = File(folder, "$id.json")
        if (id.contains('/') || !file.isFile) throw DriveError(404, "notFound", "File not found: $id.")
        return JSONObject(file.readText())
    }

    private fun save(item: JSONObject) = File(folder, item.getString("id") + ".json").writeText(item.toString(2))

    private fun write(item: JSONObject, content: ByteArray) {
        File(folder, item.getString("id")).writeBytes(content)
        item.put("size", content.size.toString())
    }

    private fun metadata(body: ByteArray) = if (body.isEmpty()) JSONObject() else JSONObject(String(body, Charsets.UTF_8))

    private fun send(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = when (body) {
            null -> ByteArray(0)
            is ByteArray -> body
            else -> body.toString().toByteArray().also { exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8") }
        }
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** The parts of [json] that Drive's [fields] ("a,b(c,d)") name. */
    private fun select(json: JSONObject, fields: String): JSONObject {
        var at = 0
        fun parse(): Map<String, Any?> {
            val picked = LinkedHashMap<String, Any?>()
            while (at < fields.length && fields[at] != ')') {
                if (fields[at] == ',' || fields[at].isWhitespace()) { at++; continue }
                val start = at
                while (at < fields.length && (fields[at].isLetterOrDigit() || fields[at] == '*')) at++
                if (start == at) throw DriveError(400, "invalidParameter", "Invalid field selection $fields")
                val name = fields.substring(start, at)
                picked[name] = if (at < fields.length && fields[at] == '(') { at++; parse().also { at++ } } else null
            }
            return picked
        }
        @Suppress("UNCHECKED_CAST")
        fun pick(obj: JSONObject, picked: Map<String, Any?>): JSONObject {
            if ("*" in picked) return obj
            val out = JSONObject()
            for ((name, inner) in picked) {
                val value = obj.opt(name) ?: continue
                out.put(name, when {
                    inner == null -> value
                    value is JSONArray -> JSONArray((0 until value.length()).map { pick(value.getJSONObject(it), inner as Map<String, Any?>) })
                    value is JSONObject -> pick(value, inner as Map<String, Any?>)
                    else -> value
                })
            }
            return out
        }
        return pick(json, parse())
    }

    /** Drive's search query, as far as the app writes it: terms joined by "and". */
    private class Query(private val text: String) {
        private var at = 0

        /**
         * Only terms joined by "and" are accepted here, and only the four kinds that term reads.
         * Drive also accepts or, not, contains, != and its other operators, which give a 400 error
         * here.
         */
        fun parse(): (JSONObject) -> Boolean {
            val terms = ArrayList<(JSONObject) -> Boolean>()
            do terms.add(term()) while (word("and"))
            if (token() != null) invalid()
            return { item -> terms.all { it(item) } }
        }

        private fun term(): (JSONObject) -> Boolean {
            val first = token() ?: invalid()
            if (first.startsWith("'")) {
                val parent = first.substring(1)
                if (!word("in") || !word("parents")) invalid()
                return { item -> item.getJSONArray("parents").let { p -> (0 until p.length()).any { p.getString(it) == parent } } }
            }
            if (token() != "=") invalid()
            val value = token() ?: invalid()
            return when {
                (first == "name" || first == "mimeType") && value.startsWith("'") -> { item -> item.getString(first) == value.substring(1) }
                first == "trashed" && (value == "true" || value == "false") -> { item -> item.getBoolean("trashed") == value.toBoolean() }
                else -> invalid()
            }
        }

        private fun word(expected: String): Boolean {
            val mark = at
            if (token()?.lowercase() == expected) return true
            at = mark
            return false
        }

        /** The next token: a word, "=", or a quoted string given as ' followed by its unescaped text. */
        private fun token(): String? {
            while (at < text.length && text[at].isWhitespace()) at++
            if (at == text.length) return null
            val c = text[at]
            return when {
                c == '=' -> { at++; "=" }
                c == '\'' -> {
                    val out = StringBuilder("'")
                    at++
                    while (true) {
                        if (at == text.length) invalid()
                        val ch = text[at++]
                        if (ch == '\'') break
                        out.append(if (ch == '\\' && at < text.length) text[at++] else ch)
                    }
                    out.toString()
                }
                c.isLetter() -> {
                    val start = at
                    while (at < text.length && text[at].isLetterOrDigit()) at++
                    text.substring(start, at)
                }
                else -> invalid()
            }
        }

        private fun invalid(): Nothing = throw DriveError(400, "invalid", "Invalid Value")
    }

    companion object {
        const val HOST = "www.googleapis.com"
        const val FOLDER = "application/vnd.google-apps.folder"
        private const val FILES = "/drive/v3/files"
        private const val UPLOAD = "/upload/drive/v3/files"
        private const val DOWNLOAD = "/download/drive/v3/files"
        private const val FILE_FIELDS = "kind,id,name,mimeType"
        private const val PASSWORD = "drive-stand-in"
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        /** Starts a Drive kept in [folder] and points this machine's calls to www.googleapis.com at it. */
        fun start(folder: File): DriveServer = DriveServer(folder.apply { mkdirs() })

        private fun now() = TIME.format(Instant.now())

        private fun params(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        /** TLS for www.googleapis.com: a key and certificate for that name, trusted by this machine's clients. */
        private fun tls(): SSLContext {
            val store = File(System.getProperty("java.io.tmpdir"), "drive-stand-in-${ProcessHandle.current().pid()}.p12")
            if (!store.isFile) {
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val made = File(store.path + ".new").apply { delete() }
                val process = ProcessBuilder(
                    keytool, "-genkeypair", "-alias", "drive", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-validity", "3650", "-dname", "CN=$HOST", "-ext", "san=dns:$HOST",
                    "-storetype", "PKCS12", "-keystore", made.path, "-storepass", PASSWORD, "-keypass", PASSWORD
                ).redirectErrorStream(true).start()
                val output = process.inputStream.bufferedReader().readText()
                check(process.waitFor() == 0) { "keytool failed: $output" }
                made.renameTo(store)
                store.deleteOnExit()
            }
            val keys = KeyStore.getInstance("PKCS12", "SUN").apply { store.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val trusted = KeyStore.getInstance("PKCS12", "SUN").apply {
                load(null, null)
                setCertificateEntry("drive", keys.getCertificate("drive"))
            }
            val keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, PASSWORD.toCharArray()) }
            val trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(trusted) }
            return SSLContext.getInstance("TLS", "SunJSSE").apply { init(keyManagers.keyManagers, trustManagers.trustManagers, null) }
        }
    }
}
