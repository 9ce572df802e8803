function put(name, value) {
    var spans = document.getElementsByClassName(name);
    for (var i = 0; i < spans.length; i++) spans[i].textContent = value;
}
function setCompany(name) { put('company', name); }
function textModify(appName) { put('app', appName); }
function setQQ(contact) { put('contact', contact); }
