// Stand-in backend's state (see StandInServer.kt): the records that stubs/backend/seed.json holds
// and that requests change. Dates are yyyy-MM-dd; every field has a default so Gson fills the rest.
package backend

class Seed(
    val company: Company = Company(),
    val plans: List<Plan> = emptyList(),
    val users: List<User> = emptyList(),
    val wallet: MutableList<Wallet> = mutableListOf(),
    val withdrawals: MutableList<Withdrawal> = mutableListOf(),
    val referralIncome: List<ReferralIncome> = emptyList(),
    val notifications: List<Notification> = emptyList(),
    val holidays: List<Holiday> = emptyList(),
    val bankRequests: MutableList<BankRequest> = mutableListOf(),
    val captchaEntries: MutableList<CaptchaEntry> = mutableListOf(),
    val tickets: MutableList<Ticket> = mutableListOf(),
    val reviews: MutableList<Review> = mutableListOf()
)

class Company(val address: String = "", val telephoneNo: String = "", val contactNo: String = "", val email: String = "",
              val weekendDays: List<String> = emptyList())

class Plan(val planId: Int = 0, val planName: String = "", val noOfCaptcha: Int = 0, val captchaType: String = "",
           val captchaLength: Int = 0, val minWithdrawAmt: Int = 0, val maxWithdrawAmt: Int = 0)

class User(
    val userId: Int = 0, val userName: String = "", var password: String = "", var name: String = "",
    val planId: Int = 0, val planLogId: Int = 0, val referralUserId: Int = 0,
    val workStatus: Boolean = true, val withdrawStatus: Boolean = true, val jobStartDate: String = "", val expiryDate: String = "",
    val isLoginLocked: Boolean = false, val loginLockedMessage: String = "", val isAgreementDownloaded: Boolean = true,
    val documentNumber: String = "", val panCardNumber: String = "", var nominee: String = "", var email: String = "",
    var mobileNo: String = "", var bankName: String = "", var ifscCode: String = "", var accountNo: String = "",
    var accountHolderName: String = ""
)

class Wallet(val walletId: Int = 0, val userId: Int = 0, val date: String = "", val amount: Double = 0.0, val description: String = "")

class Withdrawal(val walletId: Int = 0, val userId: Int = 0, val date: String = "", val amount: Double = 0.0,
                 val transferredAmount: Double = 0.0, val pending: Boolean = false)

/** Income that userId earned from the work of the user fromUserId referred; moved once it went to the wallet. */
class ReferralIncome(val userId: Int = 0, val fromUserId: Int = 0, val date: String = "", val amount: Double = 0.0, var moved: Boolean = false)

class Notification(val userId: Int = 0, val message: String = "", val startDate: String = "", val endDate: String = "")

class Holiday(val holidayId: Int = 0, val description: String = "", val fromDate: String = "", val toDate: String = "")

/** isVerified: 0 pending, 1 accepted, 2 rejected. */
class BankRequest(val id: Int = 0, val userId: Int = 0, var bankName: String = "", var ifscCode: String = "", var accountNo: String = "",
                  var accountHolderName: String = "", val isVerified: Int = 0, val createdDate: String = "")

class CaptchaEntry(val userId: Int = 0, val date: String = "", val systemCaptcha: String = "", val enteredCaptcha: String = "",
                   val isValid: Boolean = false)

class Ticket(val ticketId: Int = 0, val userId: Int = 0, val message: String = "")

class Review(val userId: Int = 0, val message: String = "", val ratings: Int = 0)
