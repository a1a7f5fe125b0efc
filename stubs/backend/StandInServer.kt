// Stand-in for the app's REST backend (BuildConfig.API_DOMAIN), which can't be had here: a small
// working server written from the app's own calls (api/service/*). It keeps its state in memory,
// seeded from stubs/backend/seed.json, and computes every answer from that state and the request.
// Settings (system properties): backend.seed (the seed file), backend.now (a fixed "now" as
// yyyy-MM-ddTHH:mm:ss, read at every request; without it the real clock). Login/UserLogin and the
// session check itself (Dashboard/ValidateLoginSession, which answers from its LoginLogId) need no
// token; every other endpoint refuses with HTTP 401 a request without an active session's token.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

class StandInServer(port: Int = 0, private val seedFile: File = defaultSeed()) {

    private val gson = Gson()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private lateinit var db: Seed
    private val sessions = mutableListOf<Session>()
    private var nextId = 1000

    val port: Int get() = http.address.port

    init {
        reset()
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in").apply { isDaemon = true } }
        http.createContext("/api/") { exchange -> synchronized(this) { serve(exchange) } }
    }

    fun start(): StandInServer = apply { http.start() }

    /** Drops every change and session: the state is the seed file's again. */
    @Synchronized
    fun reset() {
        db = gson.fromJson(seedFile.readText(), Seed::class.java)
        sessions.clear()
    }

    private class Session(val loginLogId: Int, val userId: Int, val token: String, var active: Boolean = true) {
        val bearer get() = "Bearer $token"
    }

    private class Answer(val isSuccess: Boolean, val message: String, val data: Any?)

    private fun ok(data: Any? = null, message: String = "Success") = Answer(true, message, data)
    private fun refuse(message: String, data: Any? = null) = Answer(false, message, data)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=").lowercase() to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else gson.fromJson(text, JsonObject::class.java)
        val session = sessions.firstOrNull { it.active && it.bearer == exchange.requestHeaders.getFirst("Authorization") }
        val open = path == "Login/UserLogin" || path == "Dashboard/ValidateLoginSession"
        val (status, json) = when {
            !open && session == null -> 401 to """{"message":"Unauthorized"}"""
            else -> when (val answer = route(path, Params(query, body), session)) {
                null -> 404 to """{"message":"Not found"}"""
                else -> {
                    val token = (answer.data as? Session ?: session)
                    200 to gson.toJson(mapOf(
                        "isSuccess" to answer.isSuccess, "statusCode" to if (answer.isSuccess) 200 else 400,
                        "message" to answer.message, "token" to (token?.token ?: ""),
                        "bearer_token" to (token?.bearer ?: ""),
                        "data" to if (answer.data is Session) login(answer.data) else answer.data))
                }
            }
        }
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Request values by name, whatever the case of their keys (UserID and UserId both occur). */
    private class Params(val query: Map<String, String>, val body: JsonObject) {
        fun str(name: String): String = query[name.lowercase()]
            ?: body.entrySet().firstOrNull { it.key.equals(name, true) }?.value?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun int(name: String) = str(name).toDoubleOrNull()?.toInt() ?: 0
        fun num(name: String) = str(name).toDoubleOrNull() ?: 0.0
    }

    private fun route(path: String, p: Params, session: Session?): Answer? {
        if (path.startsWith("Login/GetUserdetailsbyUserId/")) return userDetail(path.substringAfterLast("/").toInt())
        return when (path) {
            "Login/UserLogin" -> userLogin(p)
            "Dashboard/ValidateLoginSession" -> sessions.firstOrNull { it.loginLogId == p.int("LoginLogId") }
                .let { if (it?.active == true) ok(message = "Session is running") else refuse("Session expired") }
            "Dashboard/Logout" -> { sessions.filter { it.userId == p.int("UserID") }.forEach { it.active = false }; ok() }
            "Dashboard/GetWalletDetails" -> ok(walletRows(p.int("UserID")))
            "Dashboard/TransferToWallet" -> transferToWallet(p.int("UserID"))
            "Dashboard/TransferToBank" -> transferToBank(p)
            "Dashboard/GetWithdrawDetails" -> ok(withdrawRows(p.int("UserID")))
            "Dashboard/GetNotification" -> ok(notifications(p.int("UserID"), p.str("IsTodayNotification") == "true"))
            "Dashboard/GetUpcomingHoliday" -> ok(upcomingHolidays())
            "Dashboard/GetReferralUser" -> user(p.int("UserID"))?.let { ok(referralUsers(p)) } ?: refuse("Unknown user")
            "Dashboard/GetReferralDetails" -> user(p.int("ReferralUserId"))?.let { ok(referralDetails(p, it)) } ?: refuse("Unknown user")
            "Dashboard/GetCaptchaDetails" -> captchaDetails(p)
            "Dashboard/GetCaptcha" -> ok(mapOf("systemCaptcha" to captcha(p.str("CaptchaType"), p.int("CaptchaLegnth")), "currentDate" to iso(now())))
            "Dashboard/InsertCaptchaEntry" -> insertCaptcha(p)
            "Dashboard/TodayWorkHistory" -> ok(todayEntries(p.int("UserID")).mapIndexed { i, e ->
                mapOf("sno" to i + 1, "rowNum" to i + 1, "systemCaptcha" to e.systemCaptcha, "enteredCaptcha" to e.enteredCaptcha,
                    "isValid" to e.isValid, "createdBy" to e.userId, "total" to todayEntries(e.userId).size) })
            "Dashboard/IsAgreementDownloaded" -> ok(mapOf("isAgreementDownloaded" to user(p.int("UserID"))?.isAgreementDownloaded))
            "Dashboard/SaveProfile" -> saveProfile(p)
            "Dashboard/ChangePassword" -> user(p.int("UserID"))?.let { it.password = p.str("NewPassword"); ok(message = "Password changed") } ?: refuse("Unknown user")
            "Dashboard/AddSupport" -> ok(nextId++.also { db.tickets += Ticket(it, p.int("UserID"), p.str("SupportMsg")) }, "Ticket submitted")
            "Dashboard/InsertReview" -> { db.reviews += Review(p.int("UserId"), p.str("ReviewMsg"), p.int("Ratings")); ok(message = "Review submitted") }
            "Dashboard/AuthenticateUser" -> authenticate(p)
            "Dashboard/GetBankDetailsRequest" -> ok(bankRows(p.int("UserID")))
            "Dashboard/AddBankDetail" -> addBank(p)
            "Dashboard/EditBankDetail" -> editBank(p)
            "Dashboard/CompareDate" -> if (sameDay(p.str("dtLocalDate"))) ok() else refuse("NewDayStarted")
            else -> null
        }
    }

    // ---- clock and formats

    private fun now(): LocalDateTime = System.getProperty("backend.now")?.let { LocalDateTime.parse(it) } ?: LocalDateTime.now().withNano(0)
    private fun iso(t: LocalDateTime) = t.format(ISO)
    private fun iso(d: String) = iso(LocalDate.parse(d).atStartOfDay())
    private fun str(d: String) = LocalDate.parse(d.take(10)).format(STR)
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun sameDay(localDate: String) = localDate.take(10) == now().toLocalDate().toString()

    // ---- users and sessions

    private fun user(id: Int) = db.users.firstOrNull { it.userId == id }
    private fun plan(u: User) = db.plans.first { it.planId == u.planId }

    private fun userLogin(p: Params): Answer {
        val u = db.users.firstOrNull { it.userName.equals(p.str("UserName"), true) && it.password == p.str("Password") }
            ?: return refuse("Invalid user name or password")
        return ok(Session(nextId++, u.userId, UUID.randomUUID().toString()).also { sessions += it }, "Login successful")
    }

    private fun login(s: Session): Map<String, Any?> {
        val u = user(s.userId)!!
        val plan = plan(u)
        val today = now().toLocalDate()
        return mapOf("loginLogId" to s.loginLogId, "userId" to u.userId, "franchiseId" to 1, "referralUserId" to u.referralUserId,
            "referalUserName" to (user(u.referralUserId)?.userName ?: ""), "userType" to "User", "userTypeId" to 3,
            "userName" to u.userName, "password" to u.password, "name" to u.name, "planId" to plan.planId, "planLogId" to u.planLogId,
            "planName" to plan.planName, "noOfCaptcha" to plan.noOfCaptcha, "captchaType" to plan.captchaType,
            "captchaLength" to plan.captchaLength, "minWithdrawAmt" to plan.minWithdrawAmt, "maxWithdrawAmt" to plan.maxWithdrawAmt,
            "companyId" to 1, "workStatus" to u.workStatus, "withdrawStatus" to u.withdrawStatus,
            "jobStartDate" to u.jobStartDate.takeIf { it.isNotEmpty() }?.let { iso(it) },
            "expiryDate" to u.expiryDate.takeIf { it.isNotEmpty() }?.let { iso(it) },
            "companyLogoPath" to "", "favIconPath" to "", "loginSideImagePath" to "", "requiredLogout" to false,
            "cmp_Address" to db.company.address, "cmp_TelephoneNo" to db.company.telephoneNo,
            "cmp_ContactNo" to db.company.contactNo, "cmp_Email" to db.company.email,
            "todayIsHoliday" to db.holidays.any { today in LocalDate.parse(it.fromDate)..LocalDate.parse(it.toDate) },
            "todayIsWeekend" to (today.dayOfWeek.name in db.company.weekendDays), "currentDate" to iso(now()),
            "isLoginLocked" to u.isLoginLocked, "loginLockedMessage" to u.loginLockedMessage,
            "documentNumber" to u.documentNumber, "panCardNumber" to u.panCardNumber)
    }

    private fun userDetail(id: Int): Answer {
        val u = user(id) ?: return refuse("Unknown user")
        val plan = plan(u)
        return ok(mapOf("userId" to u.userId, "loginLogId" to 0, "userName" to u.userName, "franchiseId" to 1, "agencyId" to 1,
            "referralUserId" to u.referralUserId, "referalUserName" to (user(u.referralUserId)?.userName ?: ""),
            "name" to u.name, "nominee" to u.nominee, "email" to u.email, "contactPerson" to u.name, "mobileNo" to u.mobileNo,
            "altMobileNo" to "", "roi" to 0, "userImageFile" to "", "userImagePath" to "", "address" to "", "isactive" to true,
            "dateofBirth" to "", "planId" to plan.planId, "jobStartDate" to u.jobStartDate, "expiryDate" to u.expiryDate,
            "bankName" to u.bankName, "ifscCode" to u.ifscCode, "accountNo" to u.accountNo, "accountHolderName" to u.accountHolderName,
            "documentNumber" to u.documentNumber, "documentPath" to "", "userStatus" to "Active", "planName" to plan.planName,
            "referralUserName" to (user(u.referralUserId)?.name ?: ""), "walletAmount" to money(walletAmount(id)),
            "referAmount" to money(db.referralIncome.filter { it.userId == id && !it.moved }.sumOf { it.amount }),
            "deviceToken" to "", "minWithdrawAmt" to plan.minWithdrawAmt.toString(), "maxWithdrawAmt" to plan.maxWithdrawAmt.toString(),
            "cmp_Address" to db.company.address, "cmp_TelephoneNo" to db.company.telephoneNo,
            "cmp_ContactNo" to db.company.contactNo, "cmp_Email" to db.company.email,
            "userPendingAmount" to money(db.withdrawals.filter { it.userId == id && it.pending }.sumOf { it.amount })))
    }

    private fun saveProfile(p: Params): Answer {
        val u = user(p.int("UserId")) ?: return refuse("Unknown user")
        u.name = p.str("Name"); u.nominee = p.str("Nominee"); u.email = p.str("Email"); u.mobileNo = p.str("MobileNo")
        u.bankName = p.str("BankName"); u.ifscCode = p.str("IFSCCode"); u.accountNo = p.str("AccountNo")
        u.accountHolderName = p.str("AccountHolderName")
        return ok(message = "Profile saved")
    }

    // ---- wallet, withdrawals, referrals

    private fun walletAmount(id: Int) = db.wallet.filter { it.userId == id }.sumOf { it.amount } -
            db.withdrawals.filter { it.userId == id }.sumOf { it.amount }

    private fun walletRows(id: Int) = db.wallet.filter { it.userId == id }.map {
        mapOf("walletId" to it.walletId, "userId" to id, "walletDate" to iso(it.date), "amount" to money(it.amount),
            "walletStatusId" to 1, "isManual" to false, "isDeleted" to false, "createdBy" to id,
            "description" to it.description, "total" to db.wallet.count { w -> w.userId == id })
    }

    private fun withdrawRows(id: Int) = db.withdrawals.filter { it.userId == id }.map {
        mapOf("walletId" to it.walletId, "userId" to id, "walletDate" to iso(it.date), "walletDateStr" to str(it.date),
            "amount" to money(it.amount), "transferredAmount" to money(it.transferredAmount), "walletStatusId" to if (it.pending) 1 else 2,
            "isManual" to false, "isDeleted" to false, "createdBy" to id,
            "description" to if (it.pending) "Withdrawal pending" else "Withdrawal paid", "total" to db.withdrawals.count { w -> w.userId == id })
    }

    private fun transferToWallet(id: Int): Answer {
        val open = db.referralIncome.filter { it.userId == id && !it.moved }
        if (open.isEmpty()) return refuse("There is no referral income to transfer")
        open.forEach { it.moved = true }
        db.wallet += Wallet(nextId++, id, now().toLocalDate().toString(), open.sumOf { it.amount }, "Referral income")
        return ok(message = "Transferred to wallet")
    }

    private fun transferToBank(p: Params): Answer {
        val u = user(p.int("UserID")) ?: return refuse("Unknown user")
        val plan = plan(u)
        val amount = p.num("Amount")
        return when {
            !sameDay(p.str("dtLocalDate")) -> refuse("NewDayStarted")
            !u.withdrawStatus -> refuse("Withdraw is not allowed for this account")
            db.withdrawals.any { it.userId == u.userId && it.pending } -> refuse("A withdrawal is already pending")
            amount < plan.minWithdrawAmt || amount > plan.maxWithdrawAmt ->
                refuse("The amount must be between ${plan.minWithdrawAmt} and ${plan.maxWithdrawAmt}")
            amount > walletAmount(u.userId) -> refuse("The wallet amount is not enough")
            else -> {
                db.withdrawals += Withdrawal(nextId++, u.userId, now().toLocalDate().toString(), amount, 0.0, true)
                ok(message = "Withdrawal requested")
            }
        }
    }

    private fun <T> page(rows: List<T>, p: Params): Map<String, Any> {
        val limit = p.int("Limit").coerceAtLeast(1)
        return mapOf("total" to rows.size, "rows" to rows.drop((p.int("PageNo").coerceAtLeast(1) - 1) * limit).take(limit))
    }

    private fun matches(p: Params, vararg values: String) = p.str("Search").let { s -> s.isEmpty() || values.any { it.contains(s, true) } }

    private fun referralUsers(p: Params): Map<String, Any> {
        val id = p.int("UserID")
        return page(db.users.filter { it.referralUserId == id && matches(p, it.name, it.userName) }.map { r ->
            val income = db.referralIncome.filter { it.userId == id && it.fromUserId == r.userId }
            mapOf("userId" to r.userId, "referralWalletDate" to (income.maxOfOrNull { it.date }?.let { iso(it) } ?: ""),
                "name" to r.name, "userName" to r.userName, "referralAmount" to income.sumOf { it.amount })
        }, p)
    }

    private fun referralDetails(p: Params, from: User): Map<String, Any> {
        return page(db.referralIncome.filter { it.userId == p.int("UserID") && it.fromUserId == from.userId }
            .filter { matches(p, str(it.date), money(it.amount), from.name, from.userName) }.map {
                mapOf("userId" to from.userId, "referralWalletDate" to iso(it.date), "referralWalletDateStr" to str(it.date),
                    "name" to from.name, "userName" to from.userName, "referralAmount" to it.amount)
            }, p)
    }

    private fun notifications(id: Int, today: Boolean) = db.notifications
        .filter { it.userId == id && (!today || now().toLocalDate() in LocalDate.parse(it.startDate)..LocalDate.parse(it.endDate)) }
        .map { mapOf("userId" to id, "notificationMsg" to it.message, "startDate" to iso(it.startDate), "endDate" to iso(it.endDate)) }

    private fun upcomingHolidays() = db.holidays.filter { !LocalDate.parse(it.toDate).isBefore(now().toLocalDate()) }
        .sortedBy { it.fromDate }.map {
            val holiday = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss a", Locale.US)
            mapOf("userId" to 0, "holidayId" to it.holidayId, "description" to it.description,
                "fromDate" to LocalDate.parse(it.fromDate).atStartOfDay().format(holiday),
                "toDate" to LocalDate.parse(it.toDate).atStartOfDay().format(holiday),
                "createdDate" to "", "total" to "", "isOneDay" to (it.fromDate == it.toDate))
        }

    // ---- captcha work

    private fun captcha(type: String, length: Int): String {
        val chars = when (type.lowercase()) {
            "numeric" -> "0123456789"
            "alphabetic" -> "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz"
            else -> "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"
        }
        return (1..length.coerceAtLeast(1)).map { chars.random() }.joinToString("")
    }

    private fun todayEntries(id: Int) = db.captchaEntries.filter { it.userId == id && it.date == now().toLocalDate().toString() }

    private fun counts(id: Int) = todayEntries(id).let { e -> e.count { it.isValid } to e.count { !it.isValid } }

    private fun captchaDetails(p: Params): Answer {
        val u = user(p.int("UserID")) ?: return refuse("Unknown user")
        val plan = plan(u)
        val (right, wrong) = counts(u.userId)
        return ok(mapOf("planId" to plan.planId, "planLogId" to u.planLogId, "noOfCaptcha" to plan.noOfCaptcha,
            "captchaType" to plan.captchaType, "captchaLength" to plan.captchaLength,
            "systemCaptcha" to captcha(p.str("CaptchaType"), p.int("CaptchaLegnth")), "enteredCaptcha" to "", "isValid" to false,
            "createdBy" to u.userId.toString(), "rightCaptcha" to right, "wrongCaptcha" to wrong, "isMobileEntry" to true,
            "currentDate" to iso(now())))
    }

    private fun insertCaptcha(p: Params): Answer {
        val id = p.int("CreatedBy")
        val u = user(id) ?: return refuse("Unknown user")
        val plan = plan(u)
        if (now().dayOfWeek == DayOfWeek.SUNDAY) return refuse("TodayIsSunday")
        if (!sameDay(p.str("dtLocalDate"))) return refuse("NewDayStarted")
        if (todayEntries(id).size >= plan.noOfCaptcha) return refuse("Today's captcha work is complete")
        val system = p.str("SystemCaptcha")
        val entered = p.str("EnteredCaptcha")
        db.captchaEntries += CaptchaEntry(id, now().toLocalDate().toString(), system, entered, system == entered)
        val (right, wrong) = counts(id)
        return ok(mapOf("planId" to plan.planId, "planLogId" to u.planLogId, "noOfCaptcha" to plan.noOfCaptcha,
            "captchaType" to plan.captchaType, "captchaLength" to plan.captchaLength, "systemCaptcha" to system,
            "enteredCaptcha" to entered, "isValid" to (system == entered), "createdBy" to id,
            "rightCaptcha" to right, "wrongCaptcha" to wrong, "isMobileEntry" to true))
    }

    // ---- bank details

    private fun authenticate(p: Params): Answer {
        val u = user(p.int("UserId")) ?: return refuse("Unknown user")
        return when {
            !u.documentNumber.equals(p.str("DocumentNumber"), true) || !u.panCardNumber.equals(p.str("PanCardNumber"), true) ->
                ok(-1, "The document number or PAN card number does not match")
            db.bankRequests.any { it.userId == u.userId && it.isVerified == 0 } -> ok(-2, "A bank update request is pending")
            else -> ok(db.bankRequests.count { it.userId == u.userId && it.isVerified == 1 })
        }
    }

    private fun bankRows(id: Int) = db.bankRequests.filter { it.userId == id }.map {
        mapOf("accountHolderName" to it.accountHolderName, "accountNo" to it.accountNo, "bankName" to it.bankName,
            "bankUpdateRequestId" to it.id, "documentNumber" to user(id)?.documentNumber, "ifscCode" to it.ifscCode,
            "isVerified" to it.isVerified, "panCardNumber" to user(id)?.panCardNumber, "strCreatedDate" to str(it.createdDate),
            "total" to db.bankRequests.count { r -> r.userId == id }, "userId" to id, "userName" to user(id)?.userName)
    }

    private fun addBank(p: Params): Answer {
        val id = p.int("UserId")
        if (db.bankRequests.any { it.userId == id && it.isVerified == 0 }) return refuse("A bank update request is already pending")
        db.bankRequests += BankRequest(nextId++, id, p.str("BankName"), p.str("IFSCCode"), p.str("AccountNo"),
            p.str("AccountHolderName"), 0, now().toLocalDate().toString())
        return ok(message = "Your bank detail update request has been sent")
    }

    private fun editBank(p: Params): Answer {
        val r = db.bankRequests.firstOrNull { it.id == p.int("BankUpdateRequestId") && it.userId == p.int("UserId") && it.isVerified == 0 }
            ?: return refuse("There is no pending request to change")
        r.bankName = p.str("BankName"); r.ifscCode = p.str("IFSCCode"); r.accountNo = p.str("AccountNo")
        r.accountHolderName = p.str("AccountHolderName")
        return ok(message = "Your bank detail update request has been changed")
    }

    companion object {
        private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        private val STR = DateTimeFormatter.ofPattern("dd-MM-yyyy")

        fun defaultSeed() = File(System.getProperty("backend.seed", "stubs/backend/seed.json"))

        /** Starts the stand-in alone: the port is the first argument (default 8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Stand-in backend on http://127.0.0.1:${server.port}/api/")
            Thread.currentThread().join()
        }
    }
}
